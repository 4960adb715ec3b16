// Stand-in for Minecraft's ItemCombinerMenu: input slots 0 and 1, result slot 2, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
	protected final Player player;
	protected final Container inputSlots = new SimpleContainer(2) {
		@Override public void setChanged() { slotsChanged(this); }
	};
	protected final ResultContainer resultSlots = new ResultContainer();

	protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory) {
		super(type, containerId);
		this.player = inventory.player;
		addSlot(new Slot(inputSlots, 0, 27, 47));
		addSlot(new Slot(inputSlots, 1, 76, 47));
		addSlot(new Slot(resultSlots, 2, 134, 47) {
			@Override public boolean mayPlace(ItemStack stack) { return false; }
			@Override public boolean mayPickup(Player player) { return ItemCombinerMenu.this.mayPickup(player, hasItem()); }
			@Override public void onTake(Player player, ItemStack stack) { ItemCombinerMenu.this.onTake(player, stack); }
		});
		addStandardInventorySlots(inventory, 8, 84);
	}

	public abstract void createResult();
	protected abstract boolean mayPickup(Player player, boolean hasItem);
	protected abstract void onTake(Player player, ItemStack stack);

	@Override public void slotsChanged(Container container) { if (container == inputSlots) createResult(); }

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = getSlot(index);
		if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		// Here any slot is moved into the inventory range, while Minecraft sends inventory stacks
		// into the inputs.
		if (moveItemStackTo(stack, 3, 39, true)) slot.onTake(player, stack);
		return ItemStack.EMPTY;
	}
}
