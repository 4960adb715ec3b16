// Stand-in for Minecraft's ItemEnchantments: an immutable enchantment -> level map.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>());
	private final Map<Holder<Enchantment>, Integer> levels;

	private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = levels; }
	public Set<Holder<Enchantment>> keySet() { return Collections.unmodifiableSet(levels.keySet()); }
	public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }
	public boolean isEmpty() { return levels.isEmpty(); }
	@Override public boolean equals(Object other) { return other instanceof ItemEnchantments enchantments && enchantments.levels.equals(levels); }
	@Override public int hashCode() { return levels.hashCode(); }

	public static final class Mutable {
		private final Map<Holder<Enchantment>, Integer> levels;

		public Mutable(ItemEnchantments from) { levels = new LinkedHashMap<>(from.levels); }
		public void set(Holder<Enchantment> enchantment, int level) {
			if (level <= 0) levels.remove(enchantment); else levels.put(enchantment, Math.min(level, 255));
		}
		public void removeIf(Predicate<Holder<Enchantment>> predicate) { levels.keySet().removeIf(predicate); }
		public ItemEnchantments toImmutable() { return levels.isEmpty() ? EMPTY : new ItemEnchantments(new LinkedHashMap<>(levels)); }
	}
}
