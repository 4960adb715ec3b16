// Stand-in for Minecraft's KineticWeapon component (spears).
package net.minecraft.world.item.component;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public record KineticWeapon(int delayTicks, float damage) {
	public void damageEntities(ItemStack stack, int remainingUseTicks, LivingEntity user, EquipmentSlot slot) {
		if (!(user.level() instanceof ServerLevel level) || stack.getUseDuration(user) - remainingUseTicks < delayTicks) return;
		var eye = user.getEyePosition();
		var end = eye.add(user.getLookAngle().scale(3));
		for (var target : level.getEntitiesOfClass(LivingEntity.class, new AABB(eye, end).inflate(1), e -> e != user && e.isAlive())) {
			if (target.getBoundingBox().clip(eye, end).isPresent()) {
				// Deals fixed damage to the first target on a three-block line, while Minecraft's
				// spear attack depends on speed.
				target.hurtServer(level, stack.getDamageSource(user), damage);
				return;
			}
		}
	}
}
