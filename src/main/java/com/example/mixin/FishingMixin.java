/*
 * Keeps a fishing hook from being reeled in while its owner holds an item whose mode is "fisk" in
 * either hand, so any such item works as a rod.
 */
package com.example.mixin;

import com.example.ItemActions;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FishingHook.class)
public abstract class FishingMixin {
    @Inject(method = "shouldStopFishing", at = @At("HEAD"), cancellable = true)
    private void arbitraryRod(Player owner, CallbackInfoReturnable<Boolean> cir) {
        // The hook is kept only if the owner can still interact with the level and is within 32
        // blocks; comparing squared distances (1024.0) avoids a square root.
        boolean active = owner.canInteractWithLevel()
                && ((ItemActions.mode(owner.getMainHandItem()).equals("fisk")
                    || ItemActions.mode(owner.getOffhandItem()).equals("fisk")))
                && ((FishingHook) (Object) this).distanceToSqr(owner) <= 32.0 * 32.0;
        // Returning false skips the vanilla stop check; otherwise it runs as normal.
        if (active) cir.setReturnValue(false);
    }
}
