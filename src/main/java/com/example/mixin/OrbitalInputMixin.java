/*
 * Client-side hooks that turn left clicks with an orbital sword in the main hand into a network
 * payload instead of a normal attack or block breaking.
 */
package com.example.mixin;

import com.example.OrbitalPayload;
import com.example.OrbitalSword;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class OrbitalInputMixin {
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void orbitalClick(CallbackInfoReturnable<Boolean> cir) {
        Minecraft client = (Minecraft) (Object) this;
        if (client.player != null && OrbitalSword.is(client.player.getMainHandItem())) {
            // The payload is sent only for non-spectators not using an item, with the sword off
            // cooldown and the payload type accepted by the connection.
            if (!client.player.isSpectator() && !client.player.isUsingItem()
                    && !client.player.getCooldowns().isOnCooldown(client.player.getMainHandItem())
                    && ClientPlayNetworking.canSend(OrbitalPayload.TYPE)) {
                ClientPlayNetworking.send(new OrbitalPayload());
            }
            // With the sword held, the vanilla attack is suppressed by returning false whether or
            // not a payload was sent.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
    private void orbitalNoMining(boolean onLeftClick, CallbackInfo ci) {
        Minecraft client = (Minecraft) (Object) this;
        // Holding attack with the sword cancels continued mining and stops any block break in
        // progress; gameMode is checked since it may be null.
        if (client.player != null && OrbitalSword.is(client.player.getMainHandItem())) {
            if (client.gameMode != null) {
                client.gameMode.stopDestroyBlock();
            }
            ci.cancel();
        }
    }
}
