/*
 * Hooks vanilla ItemStack methods so the mod's helper classes can change durability loss, damage
 * sources, crafting, tooltips, consumption, item use and stack removal. Most handlers inject at
 * the head and set a return value or cancel only when a helper claims the stack, otherwise vanilla
 * code runs unchanged. Item use is driven by the mode string from ItemActions, which use,
 * getUseDuration, getUseAnimation, onUseTick and releaseUsing each check, so a mode other than
 * normal is handled across the whole use cycle. InfinityCooldown gates consume, finishUsingItem
 * and use together, and setCount and shrink report stacks about to empty to UniqueEnchants.
 */
package com.example.mixin;

import com.example.AttackWeaponSource;
import com.example.CombinedEnchantments;
import com.example.InfinityCooldown;
import com.example.ItemActions;
import com.example.OffhandSupport;
import com.example.OrbitalSword;
import com.example.ProtectedGear;
import com.example.UniqueEnchants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
    /**
     * Only the remaining-use-ticks argument is swapped, for the value
     * ItemActions.spearDamageRemaining computes from the same stack, ticks and user. The kinetic
     * component, user and slot pass through unchanged.
     */
    @Redirect(method = "onUseTick",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/item/component/KineticWeapon;damageEntities(Lnet/minecraft/world/item/ItemStack;ILnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/EquipmentSlot;)V"))
    private void boostedSpearDamage(KineticWeapon kinetic, ItemStack stack, int remainingUseTicks, LivingEntity user, EquipmentSlot slot) {
        kinetic.damageEntities(stack, ItemActions.spearDamageRemaining(
                stack, remainingUseTicks, user
        ), user, slot);
    }

    @Inject(method = "processDurabilityChange", at = @At("HEAD"), cancellable = true)
    private void protectedGear(int amount, ServerLevel level, ServerPlayer player, CallbackInfoReturnable<Integer> cir) {
        // Only positive changes are zeroed, so zero or negative amounts still reach vanilla logic.
        // Returning 0 at HEAD skips the vanilla durability computation entirely for protected
        // gear.
        if (amount > 0 && ProtectedGear.protects((ItemStack) (Object) this, player)) {
            cir.setReturnValue(0);
        }
    }

    @Inject(method = "getDamageSource", at = @At("RETURN"))
    private void attackWeapon(LivingEntity attacker, CallbackInfoReturnable<DamageSource> cir) {
        // Runs after vanilla has built the source and tags it with the weapon through the
        // AttackWeaponSource interface. For players, OffhandSupport.effective picks the stack that
        // counts, which may differ from this one; other attackers get this stack as is.
        DamageSource source = cir.getReturnValue();
        ((AttackWeaponSource) source).uniqueenchantsWeapon(attacker instanceof Player player
                ? OffhandSupport.effective((ItemStack) (Object) this, player)
                : (ItemStack) (Object) this);
    }

    @Inject(method = "onCraftedBy", at = @At("RETURN"))
    private void playerCrafted(Player player, int amount, CallbackInfo ci) {
        ItemStack self = (ItemStack) (Object) this;
        // Activation happens only on the server thread and only for stacks whose crafting-view
        // enchantment list is non-empty.
        if (UniqueEnchants.onServerThread() && !EnchantmentHelper.getEnchantmentsForCrafting(self).isEmpty()) {
            UniqueEnchants.activate(self);
        }
    }

    @Inject(method = "getTooltipLines", at = @At("RETURN"), cancellable = true)
    private void combinedTooltip(Item.TooltipContext context, Player player, TooltipFlag flag,
                                 CallbackInfoReturnable<List<Component>> cir) {
        ItemStack self = (ItemStack) (Object) this;
        var parts = CombinedEnchantments.parts(self);
        // Nothing changes unless at least one enchantment is made of two or more combined levels;
        // otherwise the vanilla list is returned as it was.
        if (parts.values().stream().noneMatch(levels -> levels.size() > 1)) {
            return;
        }
        // The returned list is copied before editing rather than changed in place.
        ArrayList<Component> lines = new ArrayList<>(cir.getReturnValue());
        var actual = EnchantmentHelper.getEnchantmentsForCrafting(self);
        // Replace the merged line with one line per combined level, followed by the total
        parts.forEach((enchantment, levels) -> {
            if (levels.size() < 2) {
                return;
            }
            // The vanilla line is found by equality with a freshly built name, and the new lines
            // are appended at the end rather than where it stood. For example, parts {Sharpness:
            // [2, 3]} on a stack whose actual level is 5 removes "Sharpness V", adds "Sharpness
            // II" and "Sharpness III", then the total line ending in "Sharpness V".
            lines.removeIf(line -> line.equals(Enchantment.getFullname(enchantment, actual.getLevel(enchantment))));
            for (int level : levels) {
                lines.add(Enchantment.getFullname(enchantment, level));
            }
            lines.add(Component.literal("Samlet effekt: ")
                    .append(Enchantment.getFullname(enchantment, actual.getLevel(enchantment))));
        });
        cir.setReturnValue(lines);
    }

    @Inject(method = "consume", at = @At("HEAD"), cancellable = true)
    private void infiniteConsumable(int amount, LivingEntity owner, CallbackInfo ci) {
        ItemStack self = (ItemStack) (Object) this;
        // Only positive amounts from players on stacks with the consumable component qualify.
        // Cancelling at HEAD leaves the count untouched, so the item is not used up and a cooldown
        // starts instead.
        if (amount > 0
                && owner instanceof Player player
                && self.has(DataComponents.CONSUMABLE)
                && InfinityCooldown.infinite(player, self)) {
            InfinityCooldown.start(player, self);
            ci.cancel();
        }
    }

    @Inject(method = "finishUsingItem", at = @At("HEAD"), cancellable = true)
    private void cooldownFinish(Level level, LivingEntity owner, CallbackInfoReturnable<ItemStack> cir) {
        ItemStack self = (ItemStack) (Object) this;
        if (owner instanceof Player player
                && self.has(DataComponents.CONSUMABLE)
                && InfinityCooldown.blocked(player, self)) {
            // Returning the stack itself at HEAD skips the whole vanilla finish step, including
            // consumption, while the cooldown blocks this stack.
            cir.setReturnValue(self);
        }
    }

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void use(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        // The cooldown check comes first, so a blocked stack fails even when it is an orbital
        // sword.
        if (InfinityCooldown.blocked(player, (ItemStack) (Object) this)) {
            cir.setReturnValue(InteractionResult.FAIL);
            return;
        }
        // Orbital swords skip ItemActions.use and get vanilla use.
        if (OrbitalSword.is((ItemStack) (Object) this)) {
            return;
        }
        var result = ItemActions.use((ItemStack) (Object) this, level, player, hand);
        // A null result means ItemActions did not handle the use, and vanilla use runs.
        if (result != null) {
            cir.setReturnValue(result);
        }
    }

    @Inject(method = "getUseDuration", at = @At("HEAD"), cancellable = true)
    private void duration(LivingEntity user, CallbackInfoReturnable<Integer> cir) {
        // Native spear mode keeps the vanilla duration.
        if (ItemActions.nativeSpearMode((ItemStack) (Object) this)) {
            return;
        }

        var mode = ItemActions.mode((ItemStack) (Object) this);
        // Every mode except normal and fisk gets 72000 ticks, so use lasts until released instead
        // of finishing on its own.
        if (!mode.equals("normal") && !mode.equals("fisk")) {
            cir.setReturnValue(72000);
        }
    }

    @Inject(method = "getUseAnimation", at = @At("HEAD"), cancellable = true)
    private void animation(CallbackInfoReturnable<ItemUseAnimation> cir) {
        if (ItemActions.nativeSpearMode((ItemStack) (Object) this)) {
            return;
        }

        var mode = ItemActions.mode((ItemStack) (Object) this);
        // Only blok, kast and riptide change the animation; other modes keep vanilla's.
        if (mode.equals("blok")) {
            cir.setReturnValue(ItemUseAnimation.BLOCK);
        } else if (mode.equals("kast") || mode.equals("riptide")) {
            cir.setReturnValue(ItemUseAnimation.TRIDENT);
        }
    }

    @Inject(method = "onUseTick", at = @At("HEAD"), cancellable = true)
    private void using(Level level, LivingEntity entity, int remainingUseTicks, CallbackInfo ci) {
        ItemStack self = (ItemStack) (Object) this;
        // Native spear mode runs tickSpear and then lets vanilla onUseTick continue, which reaches
        // the redirected damage call above.
        if (ItemActions.nativeSpearMode(self)) {
            ItemActions.tickSpear(self, level, entity, remainingUseTicks);
            return;
        }
        // Any other mode except normal forwards to the delegate if there is one and cancels
        // vanilla ticking either way.
        if (!ItemActions.mode(self).equals("normal")) {
            var delegate = ItemActions.delegate(self);
            if (delegate != null) {
                delegate.onUseTick(level, entity, self, remainingUseTicks);
            }
            ci.cancel();
        }
    }

    @Inject(method = "releaseUsing", at = @At("HEAD"), cancellable = true)
    private void release(Level level, LivingEntity entity, int timeCharged, CallbackInfo ci) {
        ItemStack self = (ItemStack) (Object) this;
        if (ItemActions.nativeSpearMode(self)) {
            return;
        }
        // Modes other than normal route the release to ItemActions.release and cancel vanilla;
        // native spear and normal keep vanilla behaviour.
        if (!ItemActions.mode(self).equals("normal")) {
            ItemActions.release(self, level, entity, timeCharged);
            ci.cancel();
        }
    }

    @Inject(method = "useOnRelease", at = @At("HEAD"), cancellable = true)
    private void onRelease(CallbackInfoReturnable<Boolean> cir) {
        ItemStack self = (ItemStack) (Object) this;
        // Unlike the other use hooks this checks only for a delegate, not the mode; without one
        // the vanilla answer stands.
        var delegate = ItemActions.delegate(self);
        if (delegate != null) {
            cir.setReturnValue(delegate.useOnRelease(self));
        }
    }

    @Inject(method = "setCount", at = @At("HEAD"))
    private void cleared(int count, CallbackInfo ci) {
        ItemStack self = (ItemStack) (Object) this;
        // Reports the stack before it empties: a count of zero or less on a stack that is not yet
        // empty means it is about to be cleared. Already-empty stacks are not reported.
        if (count <= 0 && !self.isEmpty()) {
            UniqueEnchants.destroyed(self);
        }
    }

    @Inject(method = "shrink", at = @At("HEAD"))
    private void consumed(int amount, CallbackInfo ci) {
        ItemStack self = (ItemStack) (Object) this;
        // Shrinking by at least the current count empties the stack; with count 3, amount 3 or 5
        // reports it and amount 2 does not.
        if (!self.isEmpty() && amount >= self.getCount()) {
            UniqueEnchants.destroyed(self);
        }
    }

}
