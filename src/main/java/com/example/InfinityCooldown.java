/*
 * Decides whether an item held in either hand has infinity, and starts a 100-tick cooldown on it.
 */
package com.example;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class InfinityCooldown {
    public static final int TICKS = 100;

    public static boolean infinite(Player player, ItemStack stack) {
        // Uses ==, so only that exact stack object in a hand counts, not an equal copy.
        return !stack.isEmpty() && (player.getMainHandItem() == stack || player.getOffhandItem() == stack)
            && ItemActions.has(OffhandSupport.effective(stack, player), "infinity");
    }

    public static boolean blocked(Player player, ItemStack stack) {
        return infinite(player, stack) && player.getCooldowns().isOnCooldown(stack);
    }

    public static void start(Player player, ItemStack stack) {
        // Adds the cooldown only when the current fraction is below 1. With no cooldown the
        // fraction is 0, so 100 ticks are added.
        if (player.getCooldowns().getCooldownPercent(stack, 0.0F) < 1.0F) {
            player.getCooldowns().addCooldown(stack, TICKS);
        }
    }
}
