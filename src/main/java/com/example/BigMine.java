/*
 * Remembers, for each player, the block face they last hit at each block position; the weak player
 * map drops a player's entries once that player object is no longer referenced, and a later hit
 * overwrites the earlier face.
 */
package com.example;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;

public final class BigMine {
    // The last block face each player hit, by block position.
    private static final Map<ServerPlayer, Map<BlockPos, Direction>> FACES = new WeakHashMap<>();

    public static void rememberFace(ServerPlayer player, BlockPos pos, Direction face) {
        FACES.computeIfAbsent(player, ignored -> new HashMap<>()).put(pos, face);
    }
}
