// Stand-in for Minecraft's Enchantment.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;

public final class Enchantment {
	private static final String[] ROMAN = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
	private final Component description;
	private final int maxLevel;
	private final List<EnchantmentAttributeEffect> attributes;
	private final List<String> slots;

	public Enchantment(Component description, int maxLevel, List<EnchantmentAttributeEffect> attributes, List<String> slots) {
		this.description = description; this.maxLevel = maxLevel; this.attributes = attributes; this.slots = slots;
	}
	public Component description() { return description; }
	public int getMaxLevel() { return maxLevel; }
	// The definition's slot groups: "any", "hand", "armor" or a slot's own name.
	public boolean matchingSlot(EquipmentSlot slot) {
		return slots.contains("any") || slots.contains(slot.ordinal() < 2 ? "hand" : "armor") || slots.contains(slot.name().toLowerCase());
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getEffects(DataComponentType<List<T>> type) {
		// Only the attribute effect list is kept here, and any other effect type gives an empty
		// list, while Minecraft reads each type from the enchantment's effect map.
		return (Object) type == EnchantmentEffectComponents.ATTRIBUTES ? (List<T>) attributes : List.of();
	}

	public static Component getFullname(Holder<Enchantment> enchantment, int level) {
		Component name = enchantment.value().description().copy();
		if (level != 1 || enchantment.value().getMaxLevel() != 1)
			name.append(" ").append(level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : Integer.toString(level));
		return name;
	}
}
