/*
 * Adds extra melee hits after a player's attack. sweep turns the weapon's Sweeping Edge into
 * damage and knockback on living entities around the primary target. afterHit uses Piercing to
 * stab entities lined up behind the target and Multishot to stab those around it. Both run only on
 * the server and share a thread-local flag that is set while their own extra hits are dealt, so
 * those hits don't start another round.
 */
package com.example;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;

public final class MeleeEnchantments {
	public record SweepStab(Entity target, ItemStack weapon, float health, float damage, float scale, boolean allowed) {
	}

	/**
	 * Set only inside the extra-hit loops, and both entry points return early while it is set. It
	 * is removed in finally even if a hit throws.
	 */
	private static final ThreadLocal<Boolean> EXTRA = ThreadLocal.withInitial(() -> false);

	/**
	 * Reads only the enchantments component under a minecraft: id, returning 0 when the
	 * enchantment is absent.
	 */
	private static int level(ItemStack stack, String name) {
		return stack.getEnchantments().keySet().stream()
			.filter(e -> UniqueEnchants.key(e).equals("minecraft:" + name))
			.mapToInt(e -> stack.getEnchantments().getLevel(e))
			.findFirst()
			.orElse(0);
	}

	public static void sweep(Player player, Entity primary, ItemStack weapon, float baseDamage, DamageSource source, float scale) {
		if (EXTRA.get() || !(player.level() instanceof ServerLevel level) || !(primary instanceof LivingEntity) || weapon.isEmpty())
			return;
		int sweeping = level(weapon, "sweeping_edge");
		if (sweeping <= 0) return;
		// Sweeping Edge level s gives s/(s+1), used when it is above the attribute. Level 3 gives
		// 0.75, so a base of 8 deals 1 + 0.75 * 8 = 7 before per-target modifiers.
		double ratio = Math.max(player.getAttributeValue(Attributes.SWEEPING_DAMAGE_RATIO), sweeping / (sweeping + 1.0));
		float damage = 1f + (float) ratio * baseDamage;
		player.playSound(SoundEvents.PLAYER_ATTACK_SWEEP);
		EXTRA.set(true);
		try {
			// Targets must lie near the primary target's box (1 block sideways, 0.25 up and down),
			// within 3 blocks of the player, not allied and in sight.
			for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
				primary.getBoundingBox().inflate(1.0, 0.25, 1.0),
				e -> e != player && e != primary && e.isAlive() && !e.isSpectator()
					&& !player.isAlliedTo(e) && player.distanceToSqr(e) < 9.0
					&& PiercingWeapon.canHitEntity(player, e) && player.hasLineOfSight(e))) {
				// Enchantment damage bonuses are applied for each target, then the result is
				// multiplied by scale.
				float actual = EnchantmentHelper.modifyDamage(level, weapon, target, source, damage) * scale;
				if (target.hurtServer(level, source, actual)) {
					// Knockback only follows a hit that landed, and it pushes along the player's
					// facing.
					target.knockback(0.4, Math.sin(Math.toRadians(player.getYRot())),
						-Math.cos(Math.toRadians(player.getYRot())), source, actual);
					EnchantmentHelper.doPostAttackEffects(level, target, source);
				}
			}
		}
		finally {
			EXTRA.remove();
		}
		// The sweep particle is placed one block ahead of the player at mid height.
		double dx = -Math.sin(Math.toRadians(player.getYRot()));
		double dz = Math.cos(Math.toRadians(player.getYRot()));
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, player.getX() + dx, player.getY(0.5), player.getZ() + dz, 0, dx, 0, dz, 0);
	}

	public static void afterHit(Player player, Entity primary, ItemStack weapon) {
		if (EXTRA.get() || !(player.level() instanceof ServerLevel level) || !(primary instanceof LivingEntity) || weapon.isEmpty())
			return;
		// Enchantment levels are read from the stack OffhandSupport treats as
		// effective for this weapon.
		ItemStack effective = OffhandSupport.effective(weapon, player);
		int piercing = level(effective, "piercing");
		int multishot = level(effective, "multishot");
		if (piercing == 0 && multishot == 0) return;
		Vec3 start = player.getBoundingBox().getCenter();
		Vec3 center = primary.getBoundingBox().getCenter();
		Vec3 direction = center.subtract(start).normalize();
		double distance = center.distanceTo(start);
		// Piercing extends reach past the target: distance 3 with Piercing 2 gives 3 + 4 + 4 = 11,
		// capped at 24.
		double reach = Math.min(24.0, distance + 4.0 + 2 * piercing);
		// Multishot 1 gives a 3.5-block radius around the target, and each extra level adds 0.5,
		// capped at 7.
		double radius = Math.min(7.0, 3.5 + 0.5 * Math.max(0, multishot - 1));
		List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class,
			player.getBoundingBox().inflate(Math.max(reach, distance + radius)),
			e -> e != player && e != primary && e.isAlive() && !e.isSpectator()
				&& !player.isAlliedTo(e) && PiercingWeapon.canHitEntity(player, e)
				&& player.hasLineOfSight(e));
		Set<LivingEntity> targets = new LinkedHashSet<>();
		if (piercing > 0) {
			nearby.stream()
				.filter(e -> {
					Vec3 delta = e.getBoundingBox().getCenter().subtract(start);
					double along = delta.dot(direction);
					// Keeps entities projected at least 0.35 beyond the target and within reach,
					// whose distance from the line is at most 0.65 plus half their width.
					return along >= distance + 0.35 && along <= reach
						&& delta.subtract(direction.scale(along)).length() <= 0.65 + e.getBbWidth() / 2.0f;
				})
				.sorted(Comparator.comparingDouble(e -> e.distanceToSqr(player)))
				.limit(Math.min(32, piercing))
				.forEach(targets::add);
		}
		if (multishot > 0) {
			nearby.stream()
				.filter(e -> !targets.contains(e)
					&& e.getBoundingBox().getCenter().distanceTo(center) <= radius
					&& e.getBoundingBox().getCenter().subtract(start).dot(direction) > 0)
				.sorted(Comparator.comparingDouble(e -> e.distanceToSqr(primary)))
				.limit(Math.min(32L, 2L * multishot))
				.forEach(targets::add);
		}
		// Identity comparison picks the hand the weapon is held in.
		EquipmentSlot slot = weapon == player.getOffhandItem() ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND;
		EXTRA.set(true);
		try {
			for (LivingEntity target : targets) {
				// Stops early once the weapon breaks or the player dies during the loop.
				if (weapon.isEmpty() || !player.isAlive()) return;
				// Each extra target receives a full stab attack.
				player.stabAttack(slot, target, (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE), true, true, false);
			}
		}
		finally {
			EXTRA.remove();
		}
	}
}
