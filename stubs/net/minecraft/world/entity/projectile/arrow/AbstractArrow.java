// Stand-in for Minecraft's AbstractArrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Projectile {
	/**
	 * CREATIVE_ONLY is missing, and a player owner does not make pickup ALLOWED as it does in
	 * Minecraft.
	 */
	public enum Pickup { DISALLOWED, ALLOWED }
	public Pickup pickup = Pickup.DISALLOWED;
	private final ItemStack pickupItemStack;

	public AbstractArrow(Level level, LivingEntity owner, ItemStack pickupItemStack) {
		super(level);
		setOwner(owner);
		this.pickupItemStack = pickupItemStack.copy();
	}
	public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
}
