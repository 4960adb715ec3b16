// Stand-in for Minecraft's WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
	/**
	 * The size is fixed, whereas Minecraft's border can change size.
	 */
	private final double size = 59_999_968;

	public boolean isWithinBounds(BlockPos pos) { return Math.abs(pos.getX() + .5) < size / 2 && Math.abs(pos.getZ() + .5) < size / 2; }
}
