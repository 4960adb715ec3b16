// Stand-in for Minecraft's SetEnchantmentsFunction.
package net.minecraft.world.level.storage.loot.functions;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public record SetEnchantmentsFunction(Map<Holder<Enchantment>, IntSupplier> levels) implements UnaryOperator<ItemStack> {
	@Override
	public ItemStack apply(ItemStack stack) {
		ItemStack result = stack.is(Items.BOOK) ? stack.transmuteCopy(Items.ENCHANTED_BOOK) : stack;
		ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
		// Levels always replace existing ones; there is no add mode, which in Minecraft sums them.
		levels.forEach((enchantment, level) -> enchantments.set(enchantment, level.getAsInt()));
		EnchantmentHelper.setEnchantments(result, enchantments.toImmutable());
		return result;
	}

	public static class Builder {
		private final Map<Holder<Enchantment>, IntSupplier> levels = new LinkedHashMap<>();

		public Builder withEnchantment(Holder<Enchantment> enchantment, IntSupplier level) { levels.put(enchantment, level); return this; }
		public SetEnchantmentsFunction build() { return new SetEnchantmentsFunction(Map.copyOf(levels)); }
	}
}
