/*
 * Checks each login before vanilla does: BanEnchantment.loginRejection is asked about the joining
 * player's id. If it returns a message, that message becomes the rejection reason; null lets the
 * normal login checks run.
 */
package com.example.mixin;

import com.example.BanEnchantment;

import java.net.SocketAddress;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerList.class)
public abstract class BanLoginMixin {
    @Inject(method = "canPlayerLogin", at = @At("HEAD"), cancellable = true)
    private void enforceBanDeadline(SocketAddress address, NameAndId info, CallbackInfoReturnable<Component> cir) {
        Component message = BanEnchantment.loginRejection(((PlayerList) (Object) this).getServer(), info.id());
        if (message != null) {
            cir.setReturnValue(message);
        }
    }
}
