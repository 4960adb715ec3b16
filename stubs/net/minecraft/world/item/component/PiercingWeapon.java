// Stand-in for Minecraft's PiercingWeapon component.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.Entity;

public record PiercingWeapon() {
	public static boolean canHitEntity(Entity attacker, Entity target) {
		return target != attacker && target.isAlive() && !target.isSpectator();
	}
}
