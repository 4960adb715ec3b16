// Stand-in for Minecraft's SimpleContainer.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final ItemStack[] items;

	public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.EMPTY); }
	@Override public int getContainerSize() { return items.length; }
	/**
	 * Out-of-range slot throws here; Minecraft returns EMPTY.
	 */
	@Override public ItemStack getItem(int slot) { return items[slot]; }
	@Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; setChanged(); }
	@Override public ItemStack removeItem(int slot, int amount) {
		ItemStack removed = items[slot].isEmpty() || amount <= 0 ? ItemStack.EMPTY : items[slot].split(amount);
		if (!removed.isEmpty()) setChanged();
		return removed;
	}
	public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); setChanged(); }
}
