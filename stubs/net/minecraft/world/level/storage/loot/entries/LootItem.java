// Stand-in for Minecraft's LootItem.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record LootItem(Item item, int weight, List<UnaryOperator<ItemStack>> functions) {
	public static Builder lootTableItem(Item item) { return new Builder(item); }

	public ItemStack createItem() {
		// A null item, as from EmptyLootItem, gives ItemStack.EMPTY, and functions get no loot
		// context.
		ItemStack stack = item == null ? ItemStack.EMPTY : new ItemStack(item);
		for (var function : functions) stack = function.apply(stack);
		return stack;
	}

	public static class Builder {
		private final Item item;
		private final List<UnaryOperator<ItemStack>> functions = new ArrayList<>();
		private int weight = 1;

		public Builder(Item item) { this.item = item; }
		public Builder setWeight(int weight) { this.weight = weight; return this; }
		public Builder apply(Holder<? extends UnaryOperator<ItemStack>> function) { functions.add(function.value()); return this; }
		public LootItem build() { return new LootItem(item, weight, List.copyOf(functions)); }
	}
}
