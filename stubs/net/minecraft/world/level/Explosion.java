// Stand-in for Minecraft's Explosion.
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public interface Explosion {
	float radius();
	Vec3 center();

	// Direct source the exploding entity, causing entity the one who lit it.
	static DamageSource getDefaultDamageSource(Level level, Entity source) {
		// Only primed TNT yields an owner here; Minecraft also follows projectile owners.
		Entity causing = source instanceof PrimedTnt tnt ? tnt.getOwner() : source;
		return new DamageSource(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source, causing);
	}
}
