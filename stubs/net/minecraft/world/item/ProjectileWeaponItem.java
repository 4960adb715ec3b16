// Stand-in for Minecraft's ProjectileWeaponItem (bows and crossbows).
package net.minecraft.world.item;

/**
 * This is concrete here, while Minecraft's class is abstract.
 */
public class ProjectileWeaponItem extends Item {
	public ProjectileWeaponItem(Properties properties) { super(properties); }
}
