// Stand-in for Fabric API's PlayerBlockBreakEvents.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerBlockBreakEvents {
	public interface Before { boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity); }
	public interface After { void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity); }

	public static final Event<Before> BEFORE = new Event<>(handlers -> (level, player, pos, state, entity) ->
		handlers.stream().allMatch(h -> h.beforeBlockBreak(level, player, pos, state, entity)));
	public static final Event<After> AFTER = new Event<>(handlers -> (level, player, pos, state, entity) ->
		handlers.forEach(h -> h.afterBlockBreak(level, player, pos, state, entity)));
}
