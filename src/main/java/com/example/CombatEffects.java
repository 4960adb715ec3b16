/*
 * Applies two server-side combat adjustments. flame sets a living, non-fire-immune target burning
 * for five seconds when flame is found either on the weapon, as resolved through
 * OffhandSupport.effective, or on the offhand item. windOnce hands back a copy of the weapon
 * without wind burst unless the hit is a living attacker's first direct melee hit in the current
 * game tick. Only windOnce keeps state: the last game tick it recorded for each attacker.
 */
package com.example;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class CombatEffects {
    /**
     * Holds, for each attacker, the game time of its last recorded melee hit. Weak keys let
     * entities that are no longer referenced drop out.
     */
    private static final Map<LivingEntity, Long> WIND_TICKS = new WeakHashMap<>();

    public static void flame(Player player, Entity target, ItemStack weapon) {
        // Ignition only happens in the server world and only on living targets that can burn.
        if (!(player.level() instanceof ServerLevel) || !(target instanceof LivingEntity) || target.fireImmune()) {
            return;
        }
        if (ItemActions.has(OffhandSupport.effective(weapon, player), "flame") || ItemActions.has(player.getOffhandItem(), "flame")) {
            target.igniteForSeconds(5);
        }
    }

    // Returns a copy without wind burst unless this is the attacker's first direct melee hit in the current tick.
    public static ItemStack windOnce(ItemStack stack, ServerLevel level, Entity target, DamageSource source) {
        if (stack == null || !ItemActions.has(stack, "wind_burst")) {
            return stack;
        }
        Entity attacker = source.getEntity();
        boolean melee = attacker instanceof LivingEntity && source.getDirectEntity() == attacker
            && !source.is(DamageTypes.THORNS) && target instanceof LivingEntity;
        // Any hit that is not melee counts as a twin hit, so projectile hits, thorns hits and hits
        // on non-living targets all lose wind burst.
        boolean twinHit = !melee;
        if (melee) {
            LivingEntity living = (LivingEntity) attacker;
            // put returns the time stored before. If a hit at tick 500 stored 500 and a second hit
            // comes at tick 500, put returns 500 and the second hit is stripped. While the
            // attacker is fall flying, the put is skipped by short-circuiting, so nothing is
            // recorded and wind burst is kept.
            twinHit = !living.isFallFlying() && Objects.equals(WIND_TICKS.put(living, level.getGameTime()), level.getGameTime());
        }
        if (!twinHit) {
            return stack;
        }
        // Edits a copy, so the caller's stack keeps its enchantments.
        ItemStack copy = stack.copy();
        ItemEnchantments.Mutable enchants = new ItemEnchantments.Mutable(copy.getEnchantments());
        enchants.removeIf(entry -> UniqueEnchants.key(entry).equals("minecraft:wind_burst"));
        copy.set(DataComponents.ENCHANTMENTS, enchants.toImmutable());
        return copy;
    }
}
