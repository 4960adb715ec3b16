// Stand-in for Minecraft's BlockHitResult.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
	private final BlockPos pos;
	private final boolean miss;

	public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean miss) {
		// The direction argument is dropped.
		super(location); this.pos = pos; this.miss = miss;
	}
	public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) { return new BlockHitResult(location, direction, pos, true); }
	public BlockPos getBlockPos() { return pos; }
	@Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
