// Stand-in for Minecraft's ItemFrame.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
	private ItemStack item = ItemStack.EMPTY;

	public ItemFrame(Level level) { super(level); }
	public ItemStack getItem() { return item; }
	public void setItem(ItemStack item) { this.item = item; }
}
