/*
 * Builds a view of an item stack that also carries the player's offhand enchantments, by copying
 * the stack and passing the copy and the offhand item to CombinedEnchantments.merge. The
 * two-argument effective merges only for a stack that is the very object in one of the player's
 * non-offhand equipment slots, while miningView merges for any non-empty stack. The one-argument
 * effective tries each online player in turn and keeps the first merge.
 */
package com.example;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class OffhandSupport {
    public static ItemStack effective(ItemStack stack, Player player) {
        if (stack.isEmpty() || stack == player.getOffhandItem() || player.getOffhandItem().getEnchantments().isEmpty()) return stack;
        boolean handSlot = stack == player.getMainHandItem();
        if (!handSlot) for (var slot : EquipmentSlot.VALUES) {
            if (slot != EquipmentSlot.OFFHAND && stack == player.getItemBySlot(slot)) {
                handSlot = true;
                break;
            }
        }
        if (!handSlot) return stack;
        var merged = stack.copy();
        CombinedEnchantments.merge(merged, player.getOffhandItem());
        return merged;
    }

    public static ItemStack miningView(ItemStack stack, Player player) {
        if (stack.isEmpty() || player.getOffhandItem().getEnchantments().isEmpty()) return stack;
        var merged = stack.copy();
        CombinedEnchantments.merge(merged, player.getOffhandItem());
        return merged;
    }

    public static ItemStack effective(ItemStack stack) {
        if (stack.isEmpty()) return stack;
        for (var player : UniqueEnchants.onlinePlayers()) {
            var merged = effective(stack, player);
            // Identity comparison works here because effective hands back the same stack object
            // whenever it declines to merge.
            if (merged != stack) return merged;
        }
        return stack;
    }
}
