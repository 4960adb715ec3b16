// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }

	protected Level level;
	protected UUID uuid = UUID.randomUUID();
	protected float width = 0.6f, height = 1.8f;
	private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	private boolean onGround, noGravity;
	private RemovalReason removalReason;
	private int remainingFireTicks;
	public int tickCount;

	public Entity(Level level) { this.level = level; }

	public Level level() { return level; }
	public UUID getUUID() { return uuid; }
	public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public double getY(double scale) { return position.y + height * scale; }
	public Vec3 getEyePosition() { return position.add(0, height * 0.85, 0); }
	public float getYRot() { return yRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public Vec3 getLookAngle() {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}
	public AABB getBoundingBox() {
		return new AABB(position.x - width / 2, position.y, position.z - width / 2, position.x + width / 2, position.y + height, position.z + width / 2);
	}
	public float getBbWidth() { return width; }
	public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
	public double distanceToSqr(Vec3 point) { return position.distanceToSqr(point); }

	public boolean isAlive() { return !isRemoved(); }
	public boolean isRemoved() { return removalReason != null; }
	public void remove(RemovalReason reason) { removalReason = reason; }
	public void discard() { remove(RemovalReason.DISCARDED); }
	public boolean isSpectator() { return false; }
	public boolean isPassenger() { return false; }
	public boolean isAlliedTo(Entity other) { return false; }
	public boolean fireImmune() { return false; }
	/**
	 * Only rain counts, wherever the entity is; Minecraft also checks water, bubble columns and
	 * rain at the entity's position.
	 */
	public boolean isInWaterOrRain() { return level.isRaining(); }

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
	public boolean onGround() { return onGround; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

	// Moves by the given amount; a downward move into a solid block lands on top of it.
	public void move(MoverType type, Vec3 movement) {
		Vec3 next = position.add(movement);
		BlockPos below = BlockPos.containing(next);
		onGround = movement.y <= 0 && !level.getBlockState(below).isAir();
		position = onGround ? new Vec3(next.x, below.getY() + 1, next.z) : next;
	}

	public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
	public int getRemainingFireTicks() { return remainingFireTicks; }
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
	public ItemStack getWeaponItem() { return null; }
	public void playSound(SoundEvent sound) { level.playSound(null, this, sound, SoundSource.NEUTRAL, 1, 1); }

	/**
	 * Only counts ticks and burns down fire; there is no movement, gravity or fire damage, unlike
	 * a real entity tick.
	 */
	public void tick() {
		tickCount++;
		if (remainingFireTicks > 0) remainingFireTicks--;
	}

	public void restoreFrom(Entity old) { }

	/**
	 * Reads only the subclass data; Minecraft's load also restores position, motion, rotation,
	 * UUID and other common fields.
	 */
	public void load(ValueInput input) { readAdditionalSaveData(input); }
	protected void readAdditionalSaveData(ValueInput input) { }
}
