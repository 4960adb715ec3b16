// Stand-in for Minecraft's ServerExplosion.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ServerExplosion implements Explosion {
	private final ServerLevel level;
	private final Entity source;
	private final DamageSource damageSource;
	private final ExplosionDamageCalculator calculator;
	private final Vec3 center;
	private final float radius;
	private final boolean fire;

	public ServerExplosion(ServerLevel level, Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, Vec3 center, float radius, boolean fire) {
		this.level = level; this.source = source; this.damageSource = damageSource; this.center = center; this.radius = radius; this.fire = fire;
		this.calculator = calculator == null ? new ExplosionDamageCalculator() : calculator;
	}

	@Override public float radius() { return radius; }
	@Override public Vec3 center() { return center; }

	public void explode() {
		hurtEntities();
		BlockPos origin = BlockPos.containing(center);
		int reach = (int) Math.ceil(radius);
		// Every block in the sphere whose resistance is below twice the radius is cleared, instead
		// of Minecraft's randomized rays.
		for (int x = -reach; x <= reach; x++) for (int y = -reach; y <= reach; y++) for (int z = -reach; z <= reach; z++) {
			BlockPos pos = origin.offset(x, y, z);
			var state = level.getBlockState(pos);
			if (state.isAir() || pos.getCenter().distanceTo(center) > radius || state.getBlock().getExplosionResistance() >= radius * 2
				|| !calculator.shouldBlockExplode(this, level, pos, state, radius)) continue;
			// Fire replaces each broken block and nothing drops, unlike Minecraft.
			level.setBlock(pos, (fire ? Blocks.FIRE : Blocks.AIR).defaultBlockState(), 3);
		}
	}

	private void hurtEntities() {
		float diameter = radius * 2;
		for (Entity entity : level.getEntities(source, new AABB(center, center).inflate(diameter), e -> true)) {
			double distance = Math.sqrt(entity.distanceToSqr(center)) / diameter;
			if (distance > 1) continue;
			// Exposure is fixed at 1, so blocks never shield entities.
			entity.hurtServer(level, damageSource, calculator.getEntityDamageAmount(this, entity, 1f));
			Vec3 push = entity.position().subtract(center).normalize().scale((1 - distance) * calculator.getKnockbackMultiplier(entity));
			entity.push(push.x, push.y, push.z);
		}
	}
}
