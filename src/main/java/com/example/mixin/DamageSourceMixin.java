/*
 * Lets a damage source carry an explicit weapon. uniqueenchantsWeapon stores a copy of the stack,
 * and getWeaponItem returns that copy instead of vanilla's answer whenever one has been set.
 */
package com.example.mixin;

import com.example.AttackWeaponSource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DamageSource.class)
public abstract class DamageSourceMixin implements AttackWeaponSource {
    /**
     * Null until a weapon is recorded. Because a copy is stored, later changes to the held stack
     * do not change it.
     */
    @Unique
    private ItemStack uniqueAttackWeapon;

    @Override
    public void uniqueenchantsWeapon(final ItemStack weapon) {
        uniqueAttackWeapon = weapon.copy();
    }

    // Report the weapon recorded for this attack, when one was set.
    @Inject(method = "getWeaponItem", at = @At("HEAD"), cancellable = true)
    private void actualWeapon(final CallbackInfoReturnable<ItemStack> cir) {
        if (uniqueAttackWeapon != null) {
            cir.setReturnValue(uniqueAttackWeapon);
        }
    }
}
