// Stand-in for Minecraft's GrindstoneMenu, without vanilla's own results.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class GrindstoneMenu extends AbstractContainerMenu {
	private final Container resultSlots = new ResultContainer();
	final Container repairSlots = new SimpleContainer(2) {
		@Override public void setChanged() { slotsChanged(this); }
	};
	private final ContainerLevelAccess access;

	public GrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
		super(MenuType.GRINDSTONE, containerId);
		this.access = access;
		addSlot(new Slot(repairSlots, 0, 49, 19));
		addSlot(new Slot(repairSlots, 1, 49, 40));
		addSlot(new Slot(resultSlots, 2, 129, 34) {
			@Override public boolean mayPlace(ItemStack stack) { return false; }
			@Override public void onTake(Player player, ItemStack stack) {
				// No experience is dropped here, unlike Minecraft.
				access.execute((level, pos) -> level.levelEvent(1042, pos, 0));
				repairSlots.setItem(0, ItemStack.EMPTY);
				repairSlots.setItem(1, ItemStack.EMPTY);
			}
		});
		addStandardInventorySlots(inventory, 8, 84);
	}

	@Override public void slotsChanged(Container container) { if (container == repairSlots) createResult(); }

	private void createResult() { resultSlots.setItem(0, ItemStack.EMPTY); }

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = getSlot(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem();
		if (index < 3 ? moveItemStackTo(stack, 3, 39, true) : moveItemStackTo(stack, 0, 2, false)) {
			if (index == 2) slot.onTake(player, stack);
		}
		return ItemStack.EMPTY;
	}
}
