/*
 * Adds orbital-weapon state to primed TNT through the OrbitalCharge interface: a copied weapon
 * stack, a stab flag read from the weapon's custom data, and an impact flag. Each tick a charge
 * with a weapon is held still when stabbing, or frozen without gravity on fuse 1 once it has
 * landed, and its fuse is held at 2 until OrbitalSword allows an explosion. The explosion is
 * handed to OrbitalSword.explode instead of vanilla's. The weapon and impact flag are saved with
 * the entity and restored on load or by restoreFrom.
 */
package com.example.mixin;

import com.example.OrbitalCharge;
import com.example.OrbitalSword;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PrimedTnt.class)
public abstract class OrbitalTntMixin implements OrbitalCharge {
    /**
     * The hooks treat an empty stack as ordinary TNT.
     */
    @Unique private ItemStack uniqueOrbitalWeapon = ItemStack.EMPTY;
    /**
     * Recomputed from the weapon's custom data whenever a weapon is assigned, so it is not saved
     * on its own.
     */
    @Unique private boolean uniqueStab;
    /**
     * Latches once a non-stab charge touches the ground and is saved so it survives reloads.
     */
    @Unique private boolean uniqueImpact;

    @Override
    public ItemStack uniqueenchantsOrbitalWeapon() { return uniqueOrbitalWeapon; }

    @Override
    public void uniqueenchantsOrbitalWeapon(ItemStack weapon) {
        // Copied so later changes to the caller's stack do not affect the charge; a missing custom
        // data component or key gives false.
        uniqueOrbitalWeapon = weapon.copy();
        uniqueStab = uniqueOrbitalWeapon.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getBoolean("uniqueenchants_orbital_stab").orElse(false);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void boundExplosionWork(CallbackInfo ci) {
        PrimedTnt tnt = (PrimedTnt) (Object) this;
        if (uniqueOrbitalWeapon.isEmpty()) {
            return;
        }

        // Impact is latched rather than re-read, so the charge stays frozen even after it leaves
        // the ground.
        if (!uniqueStab && tnt.onGround()) {
            uniqueImpact = true;
        }

        if (uniqueStab || uniqueImpact) {
            tnt.setDeltaMovement(Vec3.ZERO);
        }
        if (uniqueImpact) {
            tnt.setNoGravity(true);
            tnt.setFuse(1);
        }

        // Hold the fuse until an explosion is allowed this tick
        if (tnt.getFuse() <= 1 && tnt.level() instanceof ServerLevel level && !OrbitalSword.allowExplosion(level)) {
            // Vanilla ticking counts the fuse down after this HEAD hook, so 2 becomes 1 and no
            // explosion happens; an impacted charge is set back to 1 and retries on the next tick.
            tnt.setFuse(2);
        }
    }

    @Inject(method = "explode", at = @At("HEAD"), cancellable = true)
    private void orbitalExplosion(CallbackInfo ci) {
        if (!uniqueOrbitalWeapon.isEmpty()) {
            OrbitalSword.explode((PrimedTnt) (Object) this, uniqueOrbitalWeapon);
            ci.cancel();
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveWeapon(ValueOutput out, CallbackInfo ci) {
        if (!uniqueOrbitalWeapon.isEmpty()) {
            out.store("weapon", ItemStack.CODEC, uniqueOrbitalWeapon);
            out.putBoolean("uniqueenchants_orbital_impact", uniqueImpact);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadWeapon(ValueInput in, CallbackInfo ci) {
        // Only a stored stack accepted by OrbitalSword.is restores the weapon, and going through
        // the setter also recomputes the stab flag.
        uniqueenchantsOrbitalWeapon(in.read("weapon", ItemStack.CODEC)
                .filter(OrbitalSword::is)
                .orElse(ItemStack.EMPTY));
        // Read after the setter.
        uniqueImpact = in.getBooleanOr("uniqueenchants_orbital_impact", false);
        if (!uniqueOrbitalWeapon.isEmpty()) {
            // Loaded charges with a weapon are registered again with OrbitalSword.track.
            OrbitalSword.track((PrimedTnt) (Object) this);
        }
    }

    @Inject(method = "restoreFrom", at = @At("TAIL"))
    private void portalWeapon(Entity old, CallbackInfo ci) {
        if (old instanceof OrbitalCharge charge) {
            // The setter copies the stack again and re-reads the stab flag; the impact flag is not
            // carried over here.
            uniqueenchantsOrbitalWeapon(charge.uniqueenchantsOrbitalWeapon());
        }
    }

}
