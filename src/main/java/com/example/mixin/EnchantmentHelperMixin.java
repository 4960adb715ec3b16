/*
 * Changes how enchantments apply to items during play. Enchantment iteration and post-attack
 * effects see the stack through OffhandSupport.effective, and the post-attack weapon also goes
 * through CombatEffects.windOnce. After the post-attack effects run, a weapon with the flame
 * action sets the victim on fire. When the player has mending in the offhand, XP repair chooses
 * among all equipped items. Attribute modifiers are rebuilt with a separate id for each
 * enchantment, and any non-empty stack may store enchantments.
 */
package com.example.mixin;

import com.example.CombatEffects;
import com.example.ItemActions;
import com.example.OffhandSupport;

import java.util.ArrayList;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentHelper.class)
public abstract class EnchantmentHelperMixin {
    // Set living victims on fire after an attack by a living attacker whose weapon has flame.
    @Inject(method = "doPostAttackEffectsWithItemSourceOnBreak", at = @At("RETURN"))
    private static void universalFlame(final ServerLevel level, final Entity modified, final DamageSource damageSource,
                                       final ItemStack previousItemInUse, final Consumer<ItemStack> onBreak,
                                       final CallbackInfo ci) {
        // Thorns damage and attacks by non-living sources never ignite the victim.
        if (!(modified instanceof LivingEntity)
                || modified.fireImmune()
                || !(damageSource.getEntity() instanceof LivingEntity)
                || damageSource.is(DamageTypes.THORNS)) {
            return;
        }
        // Uses the weapon from the damage source, which may be one recorded through
        // uniqueenchantsWeapon, and falls back to previousItemInUse when that returns null.
        ItemStack source = damageSource.getWeaponItem();
        if (source == null) {
            source = previousItemInUse;
        }
        if (source != null && ItemActions.has(source, "flame")) {
            // The burn is a fixed 5 seconds, whatever the enchantment level.
            modified.igniteForSeconds(5.0f);
        }
    }

    // Enchantment iteration over an item sees its offhand-adjusted form.
    @ModifyVariable(method = "runIterationOnItem(Lnet/minecraft/world/item/ItemStack;"
            + "Lnet/minecraft/world/item/enchantment/EnchantmentHelper$EnchantmentVisitor;)V",
            at = @At("HEAD"), argsOnly = true)
    private static ItemStack offhandBonuses(final ItemStack stack) {
        // Applies to every runIterationOnItem call, so all enchantment visits through it read the
        // adjusted stack.
        return OffhandSupport.effective(stack);
    }

    // Post-attack effects read the offhand-adjusted weapon.
    @ModifyVariable(method = "doPostAttackEffectsWithItemSourceOnBreak", at = @At("HEAD"), argsOnly = true)
    private static ItemStack offhandAttackEffects(final ItemStack stack, final ServerLevel level,
                                                  final Entity target, final DamageSource damageSource,
                                                  final ItemStack itemInUse, final Consumer<ItemStack> onBreak) {
        // A null stack stays null, and windOnce still receives it along with the level, target and
        // damage source.
        return CombatEffects.windOnce(stack == null ? null : OffhandSupport.effective(stack),
                level, target, damageSource);
    }

    // With mending in the offhand, XP repair picks from every matching equipped item.
    @Inject(method = "getRandomItemWith", at = @At("HEAD"), cancellable = true)
    private static void sharedMending(final DataComponentType<?> component, final LivingEntity entity,
                                      final Predicate<ItemStack> predicate,
                                      final CallbackInfoReturnable<Optional<EnchantedItemInUse>> cir) {
        // Only XP-repair lookups for players with mending on the offhand item are replaced; all
        // other lookups run vanilla.
        if (component != EnchantmentEffectComponents.REPAIR_WITH_XP
                || !(entity instanceof Player player)
                || !ItemActions.has(player.getOffhandItem(), "mending")) {
            return;
        }
        final ArrayList<EnchantedItemInUse> items = new ArrayList<>();
        // Every equipment slot is checked, and the caller's predicate decides which stacks
        // qualify. The pick is uniform: with 3 matches, nextInt(3) chooses one. With no matches
        // the result is empty, so no repair happens.
        for (final EquipmentSlot slot : EquipmentSlot.VALUES) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!stack.isEmpty() && predicate.test(stack)) {
                items.add(new EnchantedItemInUse(stack, slot, entity));
            }
        }
        cir.setReturnValue(items.isEmpty()
                ? Optional.empty()
                : Optional.of(items.get(player.getRandom().nextInt(items.size()))));
    }

    // Each enchantment gets its own identified modifier so Combined instances stack.
    @Inject(method = "forEachModifier(Lnet/minecraft/world/item/ItemStack;"
            + "Lnet/minecraft/world/entity/EquipmentSlot;"
            + "Ljava/util/function/BiConsumer;)V",
            at = @At("HEAD"), cancellable = true)
    private static void independentAttributes(final ItemStack stack, final EquipmentSlot slot,
                                              final BiConsumer<Holder<Attribute>, AttributeModifier> consumer,
                                              final CallbackInfo ci) {
        for (final Holder<Enchantment> enchantment : stack.getEnchantments().keySet()) {
            if (!enchantment.value().matchingSlot(slot)) {
                continue;
            }
            for (final EnchantmentAttributeEffect effect : enchantment.value()
                    .getEffects(EnchantmentEffectComponents.ATTRIBUTES)) {
                // The original modifier is built at the stack's level for this enchantment; only
                // its id is replaced.
                final AttributeModifier original = effect.getModifier(stack.getEnchantments().getLevel(enchantment), slot);
                // orElseThrow throws for an enchantment holder that has no registry key.
                final var key = enchantment.unwrapKey().orElseThrow();
                // For example, enchantment a:b with modifier id c:d becomes
                // uniqueenchants:a/b/c/d. Two enchantments that share a modifier id therefore get
                // different ids.
                final Identifier id = Identifier.fromNamespaceAndPath("uniqueenchants",
                    key.identifier().getNamespace() + "/" + key.identifier().getPath()
                            + "/" + original.id().getNamespace() + "/" + original.id().getPath());
                consumer.accept(effect.attribute(), new AttributeModifier(
                        id, original.amount(), original.operation()));
            }
        }
        // Cancelling after the loop means vanilla's modifiers are never added as well as these.
        ci.cancel();
    }

    @Inject(method = "canStoreEnchantments", at = @At("HEAD"), cancellable = true)
    private static void anyItem(final ItemStack stack, final CallbackInfoReturnable<Boolean> cir) {
        // Every non-empty stack may store enchantments; an empty stack may not.
        cir.setReturnValue(!stack.isEmpty());
    }
}
