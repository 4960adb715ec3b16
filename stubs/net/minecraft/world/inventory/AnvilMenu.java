// Stand-in for Minecraft's AnvilMenu: the vanilla repair and enchanting rules are not rebuilt, so
// it shows no result of its own; taking one costs its levels and uses up both inputs.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends ItemCombinerMenu {
	private final DataSlot cost = DataSlot.standalone();

	public AnvilMenu(int containerId, Inventory inventory) { this(containerId, inventory, ContainerLevelAccess.NULL); }
	public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
		super(MenuType.ANVIL, containerId, inventory, access);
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
		if (!player.hasInfiniteMaterials()) player.giveExperienceLevels(-cost.get());
		inputSlots.setItem(0, ItemStack.EMPTY);
		inputSlots.setItem(1, ItemStack.EMPTY);
		cost.set(0);
	}
}
