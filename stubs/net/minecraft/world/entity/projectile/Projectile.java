// Stand-in for Minecraft's Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
	private Entity owner;

	public interface ProjectileFactory<T extends Projectile> {
		T create(ServerLevel level, LivingEntity owner, ItemStack stack);
	}

	public Projectile(Level level) { super(level); }
	public Entity getOwner() { return owner; }
	public void setOwner(Entity owner) { this.owner = owner; }

	public static <T extends Projectile> T spawnProjectileFromRotation(ProjectileFactory<T> factory, ServerLevel level, ItemStack stack,
																	  LivingEntity shooter, float angleOffset, float velocity, float inaccuracy) {
		// The angle offset and inaccuracy are ignored here, while Minecraft applies both when
		// shooting.
		T projectile = factory.create(level, shooter, stack);
		projectile.setPos(shooter.getX(), shooter.getEyePosition().y - 0.1, shooter.getZ());
		projectile.setDeltaMovement(shooter.getLookAngle().scale(velocity));
		level.addFreshEntity(projectile);
		return projectile;
	}

	@Override
	public void tick() {
		super.tick();
		if (!isNoGravity()) push(0, -0.05, 0);
		setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
	}
}
