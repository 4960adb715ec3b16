// Stand-in for Minecraft's EmptyLootItem.
package net.minecraft.world.level.storage.loot.entries;

public final class EmptyLootItem {
	public static LootItem.Builder emptyItem() { return new LootItem.Builder(null); }
}
