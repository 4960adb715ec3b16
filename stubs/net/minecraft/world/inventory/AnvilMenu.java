// Stand-in for Minecraft's AnvilMenu, without vanilla's own results.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends ItemCombinerMenu {
	private final DataSlot cost = DataSlot.standalone();

	public AnvilMenu(int containerId, Inventory inventory) {
		super(MenuType.ANVIL, containerId, inventory);
		addDataSlot(cost);
	}

	public int getCost() { return cost.get(); }

	@Override
	public void createResult() {
		resultSlots.setItem(0, ItemStack.EMPTY);
		cost.set(0);
	}

	@Override
	protected boolean mayPickup(Player player, boolean hasItem) {
		return (player.hasInfiniteMaterials() || player.experienceLevel >= cost.get()) && cost.get() > 0;
	}

	@Override
	protected void onTake(Player player, ItemStack stack) {
		// Anvil damage and partial use of the second input are left out here.
		if (!player.hasInfiniteMaterials()) player.giveExperienceLevels(-cost.get());
		inputSlots.setItem(0, ItemStack.EMPTY);
		inputSlots.setItem(1, ItemStack.EMPTY);
		cost.set(0);
	}
}
