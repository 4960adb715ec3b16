/*
 * Reports every block break action the server receives to BigMine.rememberFace, with the player,
 * the block position and the face the client reported, before vanilla handles it. Nothing in the
 * break itself is changed.
 */
package com.example.mixin;

import com.example.BigMine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayerGameMode.class)
public abstract class BigMineGameModeMixin {
    /**
     * The player this game mode belongs to, passed on so rememberFace knows whose action this is.
     */
    @Shadow
    @Final
    protected ServerPlayer player;

    // Remember the block face the client hit before vanilla handles the break action.
    @Inject(method = "handleBlockBreakAction", at = @At("HEAD"))
    private void face(final BlockPos pos, final ServerboundPlayerActionPacket.Action action,
                      final Direction directionClient, final int worldHeight, final int sequence, final CallbackInfo ci) {
        // Runs for every action type in the packet, not only for finished breaks.
        BigMine.rememberFace(player, pos, directionClient);
    }
}
