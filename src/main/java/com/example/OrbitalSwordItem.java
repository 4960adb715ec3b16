/*
 * Item whose use fires a stab shot. The spectator and cooldown checks fail on both sides, the
 * client reports success without acting, and on the server the result follows OrbitalSword.fire.
 */
package com.example;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class OrbitalSwordItem extends Item {
    public OrbitalSwordItem(Properties properties){super(properties);}
    @Override public InteractionResult use(Level level,Player player,InteractionHand hand){
        if(player.isSpectator()||player.getCooldowns().isOnCooldown(player.getItemInHand(hand)))return InteractionResult.FAIL;
        // The client predicts success; only the server spawns charges.
        if(level.isClientSide())return InteractionResult.SUCCESS;
        return player instanceof ServerPlayer serverPlayer&&OrbitalSword.fire(serverPlayer,hand,true)?InteractionResult.SUCCESS:InteractionResult.FAIL;
    }
}
