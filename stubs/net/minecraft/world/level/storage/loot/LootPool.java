// Stand-in for Minecraft's LootPool.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;

/**
 * There is no roll count or condition, unlike Minecraft's pools.
 */
public record LootPool(List<LootItem> entries) {
	public static Builder lootPool() { return new Builder(); }

	public static class Builder {
		private final List<LootItem.Builder> entries = new ArrayList<>();

		public Builder add(LootItem.Builder entry) { entries.add(entry); return this; }
		public LootPool build() { return new LootPool(entries.stream().map(LootItem.Builder::build).toList()); }
	}
}
