/*
 * Hooks Player.attack: it records the attack strength when the attack starts, then wraps the
 * hurtServer call so sweep, afterHit and flame run only when that hit lands.
 */
package com.example.mixin;

import com.example.CombatEffects;
import com.example.MeleeEnchantments;
import com.example.OffhandSupport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerAttackMixin {
    /**
     * Set at the head of each attack and read by meleeHit during the same attack, per player
     * instance.
     */
    @Unique
    private float uniqueAttackScale;

    // The attack strength before the attack resets it.
    @Inject(method = "attack", at = @At("HEAD"))
    private void attackScale(final Entity target, final CallbackInfo ci) {
        // 0.5f is the partial-tick argument passed to getAttackStrengthScale.
        uniqueAttackScale = ((Player) (Object) this).getAttackStrengthScale(0.5f);
    }

    // After a melee hit lands: sweep, pierce and multishot, and flame from either hand.
    @Redirect(method = "attack", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;hurtServer(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean meleeHit(final Entity target, final ServerLevel level, final DamageSource source, final float damage) {
        // The original damage call runs first and unchanged; a false result skips every extra
        // effect.
        final boolean hit = target.hurtServer(level, source, damage);
        if (hit) {
            final Player player = (Player) (Object) this;
            // Only sweep gets the stack from OffhandSupport.effective; afterHit and flame get the
            // plain main-hand stack.
            MeleeEnchantments.sweep(player, target, OffhandSupport.effective(player.getMainHandItem(), player),
                    (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE), source, uniqueAttackScale);
            MeleeEnchantments.afterHit(player, target, player.getMainHandItem());
            CombatEffects.flame(player, target, player.getMainHandItem());
        }
        // Returning the original result leaves attack's own hit handling as it was.
        return hit;
    }
}
