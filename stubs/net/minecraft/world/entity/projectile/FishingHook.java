// Stand-in for Minecraft's FishingHook.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
	public FishingHook(Player owner, Level level, int luck, int lureSpeed) {
		super(level);
		setOwner(owner);
		owner.fishing = this;
		// The hook is not thrown here, while Minecraft gives it a velocity along the owner's look.
		setPos(owner.getX(), owner.getEyePosition().y, owner.getZ());
	}

	@Override
	public void tick() {
		super.tick();
		if (getOwner() instanceof Player owner && !shouldStopFishing(owner)) return;
		discard();
	}

	private boolean shouldStopFishing(Player owner) {
		boolean rod = owner.getMainHandItem().is(Items.FISHING_ROD) || owner.getOffhandItem().is(Items.FISHING_ROD);
		return !owner.isAlive() || !rod || distanceToSqr(owner) > 1024.0;
	}

	@Override
	public void remove(RemovalReason reason) {
		if (getOwner() instanceof Player owner && owner.fishing == this) owner.fishing = null;
		super.remove(reason);
	}
}
