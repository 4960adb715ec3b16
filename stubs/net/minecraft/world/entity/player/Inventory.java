// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), armour 36-39 and the offhand at 40.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public static final int OFFHAND = 40;
	public final Player player;
	private int selected;

	public Inventory(Player player) { super(41); this.player = player; }

	public int getSelectedSlot() { return selected; }
	public void setSelectedSlot(int slot) { selected = slot; }
	public ItemStack getSelectedItem() { return getItem(selected); }

	public ItemStack removeFromSelected(boolean all) {
		ItemStack stack = getSelectedItem();
		return stack.isEmpty() ? ItemStack.EMPTY : removeItem(selected, all ? stack.getCount() : 1);
	}

	@Override public void clearContent() { super.clearContent(); }

	/**
	 * Here only empty slots are filled, while Minecraft first merges into matching stacks.
	 */
	public boolean add(ItemStack stack) {
		for (int slot = 0; slot < 36; slot++) {
			if (getItem(slot).isEmpty()) { setItem(slot, stack.copy()); stack.setCount(0); return true; }
		}
		return false;
	}
}
