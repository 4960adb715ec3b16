// Stand-in for Minecraft's Container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
	int getContainerSize();
	ItemStack getItem(int slot);
	void setItem(int slot, ItemStack stack);
	ItemStack removeItem(int slot, int amount);
	/**
	 * Does nothing by default, while Minecraft's Container leaves it for each implementation to
	 * define.
	 */
	default void setChanged() { }
}
