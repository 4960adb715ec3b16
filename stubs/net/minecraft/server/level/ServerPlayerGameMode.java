// Stand-in for Minecraft's ServerPlayerGameMode: breaking a block, with Fabric's break events around it.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

	public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int worldHeight, int sequence) {
		if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) destroyBlock(pos);
	}

	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.level();
		var state = level.getBlockState(pos);
		if (state.isAir() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, null)) return false;
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		for (var drop : Block.getDrops(state, level, pos, null, player, player.getMainHandItem()))
			level.addFreshEntity(new ItemEntity(level, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5, drop));
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, null);
		return true;
	}
}
