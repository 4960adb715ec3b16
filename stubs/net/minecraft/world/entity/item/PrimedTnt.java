// Stand-in for Minecraft's PrimedTnt: falls, counts its fuse down and explodes.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PrimedTnt extends Entity {
	private int fuse = 80;
	private LivingEntity owner;

	public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
		super(level);
		setPos(x, y, z);
		this.owner = owner;
		width = height = 0.98f;
	}

	public int getFuse() { return fuse; }
	public void setFuse(int fuse) { this.fuse = fuse; }
	public LivingEntity getOwner() { return owner; }

	@Override
	public void tick() {
		super.tick();
		if (!isNoGravity()) push(0, -0.04, 0);
		move(MoverType.SELF, getDeltaMovement());
		// Here it stops dead on the ground, while Minecraft scales the motion by 0.7 sideways and
		// -0.5 vertically.
		setDeltaMovement(getDeltaMovement().scale(onGround() ? 0 : 0.98));
		setFuse(fuse - 1);
		if (fuse <= 0) {
			discard();
			if (!level().isClientSide()) explode();
		}
	}

	protected void explode() {
		level().explode(this, Explosion.getDefaultDamageSource(level(), this), null, getX(), getY(0.0625), getZ(), 4f, false, Level.ExplosionInteraction.TNT);
	}

	protected void addAdditionalSaveData(ValueOutput output) { }
	@Override protected void readAdditionalSaveData(ValueInput input) { }
	@Override public void restoreFrom(Entity old) { }
}
