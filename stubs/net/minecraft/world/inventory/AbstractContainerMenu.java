// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> type, int containerId) { this.containerId = containerId; }

	protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
	protected DataSlot addDataSlot(DataSlot slot) { return slot; }
	protected void addStandardInventorySlots(Inventory inventory, int left, int top) {
		for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++)
			addSlot(new Slot(inventory, column + row * 9 + 9, left + column * 18, top + row * 18));
		for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, left + column * 18, top + 58));
	}
	public Slot getSlot(int index) { return slots.get(index); }
	public ItemStack getCarried() { return carried; }
	/**
	 * Does nothing here, while Minecraft sends changed slots and data to the client.
	 */
	public void broadcastChanges() { }
	public void slotsChanged(Container container) { }
	public boolean clickMenuButton(Player player, int id) { return false; }
	public abstract ItemStack quickMoveStack(Player player, int index);

	// A left click picks the slot's stack up, if allowed; a shift-click moves it over.
	public void clicked(int index, int button, ClickType type, Player player) {
		if (type == ClickType.QUICK_MOVE) { quickMoveStack(player, index); return; }
		Slot slot = getSlot(index);
		if (!carried.isEmpty() || !slot.hasItem() || !slot.mayPickup(player)) return;
		ItemStack taken = slot.remove(slot.getItem().getCount());
		carried = taken;
		slot.onTake(player, taken);
	}

	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
		boolean moved = false;
		// Here only empty slots receive items, while Minecraft first merges into matching stacks
		// and respects the slot's limit.
		for (int i = backwards ? end - 1 : start; !stack.isEmpty() && (backwards ? i >= start : i < end); i += backwards ? -1 : 1) {
			Slot slot = slots.get(i);
			if (slot.hasItem() || !slot.mayPlace(stack)) continue;
			slot.set(stack.split(stack.getMaxStackSize()));
			moved = true;
		}
		return moved;
	}
}
