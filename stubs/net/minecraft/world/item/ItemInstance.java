// Stand-in for Minecraft's ItemInstance: what an item stack offers to block drops.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;

public interface ItemInstance {
	<T> T getOrDefault(DataComponentType<? extends T> type, T fallback);
}
