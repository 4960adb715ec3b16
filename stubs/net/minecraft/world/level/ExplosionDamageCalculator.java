// Stand-in for Minecraft's ExplosionDamageCalculator.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class ExplosionDamageCalculator {
	public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return true; }
	public float getKnockbackMultiplier(Entity entity) { return 1f; }

	public float getEntityDamageAmount(Explosion explosion, Entity entity, float seenPercent) {
		float diameter = explosion.radius() * 2;
		double impact = (1 - Math.sqrt(entity.distanceToSqr(explosion.center())) / diameter) * seenPercent;
		return (float) ((impact * impact + impact) / 2 * 7 * diameter + 1);
	}
}
