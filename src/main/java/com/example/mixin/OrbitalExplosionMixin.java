/*
 * Wraps each entity damage call in a server explosion so blasts from orbital charges carrying a
 * weapon ignore the target's hurt cooldown. On a landed hit they also apply the weapon's
 * post-attack enchantment effects, while other explosions pass straight through to hurtServer.
 */
package com.example.mixin;

import com.example.OrbitalCharge;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ServerExplosion.class)
public abstract class OrbitalExplosionMixin {
    @Redirect(method = "hurtEntities",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;hurtServer(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;F)Z"))
    private boolean orbitalHit(Entity entity, ServerLevel level, DamageSource source, float amount) {
        // A charge counts as orbital only when its stored weapon is non-empty. Non-living targets
        // have no cooldown, so 0 is saved for them.
        boolean orbital = source.getDirectEntity() instanceof OrbitalCharge charge
                && !charge.uniqueenchantsOrbitalWeapon().isEmpty();
        LivingEntity living = entity instanceof LivingEntity target ? target : null;
        int cooldown = living == null ? 0 : living.damageCooldownTime;
        // Orbital blasts ignore the hurt cooldown; restore it if the hit did not land
        if (orbital && living != null) {
            living.damageCooldownTime = 0;
        }
        boolean hit = entity.hurtServer(level, source, amount);
        // Restoring on a miss keeps the forced reset from leaving the target with no cooldown
        // after a hit that did not land.
        if (orbital && !hit && living != null) {
            living.damageCooldownTime = cooldown;
        }
        // Post-attack effects use the charge's weapon stack as the item source and run only after
        // a landed hit.
        if (hit && source.getDirectEntity() instanceof OrbitalCharge charge
                && !charge.uniqueenchantsOrbitalWeapon().isEmpty()) {
            EnchantmentHelper.doPostAttackEffectsWithItemSource(level, entity, source,
                    charge.uniqueenchantsOrbitalWeapon());
        }
        return hit;
    }
}
