/*
 * Reports every stack in the inventory to UniqueEnchants before a full clear, and keeps an item
 * bearing the binding curse in the main hand. While the player is alive and lacks infinite
 * materials, dropping from the selected slot yields nothing and switching the selected slot is
 * refused.
 */
package com.example.mixin;

import com.example.ItemActions;
import com.example.UniqueEnchants;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {
    @Shadow @Final public Player player;

    /** Explicit clears are loss paths; drops are handled where the item entity dies. */
    @Inject(method = "clearContent", at = @At("HEAD"))
    private void clear(final CallbackInfo ci) {
        var inventory = (Inventory) (Object) this;
        // Every slot, empty ones too, is reported before clearContent empties it.
        for (int i = 0; i < inventory.getContainerSize(); i++) UniqueEnchants.destroyed(inventory.getItem(i));
    }

    @Inject(method = "removeFromSelected", at = @At("HEAD"), cancellable = true)
    private void bindingDrop(final boolean all, final CallbackInfoReturnable<ItemStack> cir) {
        // Returning EMPTY means nothing leaves the selected slot.
        if (player.isAlive() && !player.hasInfiniteMaterials()
                && ItemActions.has(player.getMainHandItem(), "binding_curse"))
            cir.setReturnValue(ItemStack.EMPTY);
    }

    @Inject(method = "setSelectedSlot", at = @At("HEAD"), cancellable = true)
    private void bindingSlot(final int slot, final CallbackInfo ci) {
        // Cancelling keeps the cursed item selected, since the hotbar selection never moves.
        if (player.isAlive() && !player.hasInfiniteMaterials()
                && ItemActions.has(player.getMainHandItem(), "binding_curse"))
            ci.cancel();
    }
}
