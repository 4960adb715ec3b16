// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
	public interface EnchantmentVisitor {
		void accept(Holder<Enchantment> enchantment, int level);
	}

	private static DataComponentType<ItemEnchantments> componentType(ItemStack stack) {
		return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
	}

	public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
		return stack.getOrDefault(componentType(stack), ItemEnchantments.EMPTY);
	}

	public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
		stack.set(componentType(stack), enchantments);
	}

	public static boolean canStoreEnchantments(ItemStack stack) {
		return stack.has(componentType(stack));
	}

	public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemInstance item) {
		return item.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
	}

	private static void runIterationOnItem(ItemStack stack, EnchantmentVisitor visitor) {
		ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		for (Holder<Enchantment> enchantment : enchantments.keySet()) visitor.accept(enchantment, enchantments.getLevel(enchantment));
	}

	public static float modifyDamage(ServerLevel level, ItemStack tool, Entity target, DamageSource source, float damage) {
		float[] result = {damage};
		// Only Sharpness adds damage here, while Minecraft also applies Smite, Bane of Arthropods
		// and every other damage effect.
		runIterationOnItem(tool, (enchantment, value) -> { if (enchantment.is(Enchantments.SHARPNESS)) result[0] += 0.5f * value + 0.5f; });
		return result[0];
	}

	public static float modifyKnockback(ServerLevel level, ItemStack tool, Entity target, DamageSource source, float knockback) {
		float[] result = {knockback};
		runIterationOnItem(tool, (enchantment, value) -> { if (enchantment.is(Enchantments.KNOCKBACK)) result[0] += value; });
		return result[0];
	}

	public static float getTridentSpinAttackStrength(ItemStack stack, LivingEntity entity) {
		float[] result = {0};
		runIterationOnItem(stack, (enchantment, value) -> { if (enchantment.is(Enchantments.RIPTIDE)) result[0] += 1.5f + 0.75f * (value - 1); });
		return result[0];
	}

	public static void doPostAttackEffects(ServerLevel level, Entity target, DamageSource source) {
		doPostAttackEffectsWithItemSource(level, target, source, source.getWeaponItem());
	}

	public static void doPostAttackEffectsWithItemSource(ServerLevel level, Entity target, DamageSource source, ItemStack item) {
		doPostAttackEffectsWithItemSourceOnBreak(level, target, source, item, null);
	}

	// Fire Aspect sets the target on fire; Wind Burst launches the attacker upwards.
	public static void doPostAttackEffectsWithItemSourceOnBreak(ServerLevel level, Entity target, DamageSource source, ItemStack item,
																Consumer<ItemStack> onBreak) {
		if (item == null) return;
		runIterationOnItem(item, (enchantment, value) -> {
			if (enchantment.is(Enchantments.FIRE_ASPECT) && source.getEntity() instanceof LivingEntity) target.igniteForSeconds(4 * value);
			if (enchantment.is(Enchantments.WIND_BURST) && source.getEntity() != null) source.getEntity().push(0, 0.5 * value, 0);
		});
	}

	public static Optional<EnchantedItemInUse> getRandomItemWith(DataComponentType<?> component, LivingEntity entity, Predicate<ItemStack> filter) {
		List<EnchantedItemInUse> items = new ArrayList<>();
		for (EquipmentSlot slot : EquipmentSlot.VALUES) {
			ItemStack stack = entity.getItemBySlot(slot);
			// Only repair-with-XP is understood here, only Mending counts and no slot is checked,
			// while Minecraft matches any enchantment carrying the component in a fitting slot.
			boolean repairs = component == EnchantmentEffectComponents.REPAIR_WITH_XP
				&& stack.getEnchantments().keySet().stream().anyMatch(enchantment -> enchantment.is(Enchantments.MENDING));
			if (repairs && filter.test(stack)) items.add(new EnchantedItemInUse(stack, slot, entity));
		}
		return items.isEmpty() ? Optional.empty() : Optional.of(items.get(entity.getRandom().nextInt(items.size())));
	}

	/**
	 * Empty here, so no enchantment attribute modifiers ever reach the consumer, while Minecraft
	 * passes each enchantment's attribute effects for the slot.
	 */
	public static void forEachModifier(ItemStack stack, EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> consumer) { }
}
