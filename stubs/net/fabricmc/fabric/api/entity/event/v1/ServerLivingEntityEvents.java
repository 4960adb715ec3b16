// Stand-in for Fabric API's ServerLivingEntityEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
	public interface AfterDeath { void afterDeath(LivingEntity entity, DamageSource damageSource); }

	public static final Event<AfterDeath> AFTER_DEATH = new Event<>(handlers -> (entity, source) -> handlers.forEach(h -> h.afterDeath(entity, source)));
}
