/*
 * Casting an ItemCombinerMenu to this interface gives, through uniqueenchantsPlayer, the player
 * using it, read from its private field.
 */
package com.example.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes ItemCombinerMenu.player. */
@Mixin(ItemCombinerMenu.class)
public interface ItemCombinerAccessor {
    @Accessor("player")
    Player uniqueenchantsPlayer();
}
