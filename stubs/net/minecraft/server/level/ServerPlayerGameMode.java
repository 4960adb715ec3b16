// Stand-in for Minecraft's ServerPlayerGameMode.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

	public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int worldHeight, int sequence) {
		// Breaks the block at once; Minecraft only starts mining here unless the player is in
		// creative or the block breaks instantly.
		if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) destroyBlock(pos);
	}

	// Using an item on a block: only Fabric's callback; the blocks' own uses are not rebuilt.
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		return UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
	}

	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.level();
		var state = level.getBlockState(pos);
		// The block entity is passed as null to the Fabric events and drops, where Minecraft
		// passes the block's own entity.
		if (state.isAir() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, null)) return false;
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		for (var drop : Block.getDrops(state, level, pos, null, player, player.getMainHandItem()))
			level.addFreshEntity(new ItemEntity(level, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5, drop));
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, null);
		return true;
	}
}
