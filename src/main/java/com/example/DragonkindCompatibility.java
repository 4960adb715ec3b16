/*
 * Registers a listener that runs after a block is broken. On the server, when the main-hand item
 * is not a diamond pickaxe but has dke:pillaring, it sets the player's score in the dke.pickaxe
 * objective to 1.
 */
package com.example;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public final class DragonkindCompatibility {
    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            ItemStack stack = player.getMainHandItem();
            if (level.isClientSide() || stack.is(Items.DIAMOND_PICKAXE) || !ItemActions.has(stack, "dke:pillaring")) {
                return;
            }
            Scoreboard scoreboard = level.getScoreboard();
            Objective objective = scoreboard.getObjective("dke.pickaxe");
            // If that objective does not exist, no score is created.
            if (objective != null) {
                scoreboard.getOrCreatePlayerScore(player, objective).set(1);
            }
        });
    }
}
