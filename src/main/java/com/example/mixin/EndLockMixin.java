/*
 * Blocks teleports into the End while UniqueEnchants.endLockRemaining is positive, unless the
 * player is already in the End. A blocked player gets an overlay message with the time left, and
 * teleport returns null.
 */
package com.example.mixin;

import com.example.UniqueEnchants;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public abstract class EndLockMixin {
    @Inject(method = "teleport", at = @At("HEAD"), cancellable = true)
    private void blockEnd(final TeleportTransition transition, final CallbackInfoReturnable<ServerPlayer> cir) {
        final ServerPlayer player = (ServerPlayer) (Object) this;
        final long remaining = UniqueEnchants.endLockRemaining();
        if (remaining > 0
                && transition.newLevel().dimension().equals(Level.END)
                && !player.level().dimension().equals(Level.END)) {
            // The remaining value is divided by 1000 and rounded up: 1 gives 1, 1000 gives 1, and
            // 1001 gives 2, so the message never shows 0 while the lock is still active.
            player.sendOverlayMessage(Component.literal(
                    "End er låst i " + ((remaining + 999) / 1000) + " sekunder mere."));
            cir.setReturnValue(null);
        }
    }
}
