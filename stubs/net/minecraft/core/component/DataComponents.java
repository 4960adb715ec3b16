// Stand-in for Minecraft's DataComponents.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
	private static final Map<String, DataComponentType<?>> BY_ID = new HashMap<>();

	public static final DataComponentType<CustomData> CUSTOM_DATA = saved("custom_data", CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = saved("enchantments", DataComponents::encode, DataComponents::decode);
	public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = saved("stored_enchantments", DataComponents::encode, DataComponents::decode);
	/**
	 * From here on no type has an encoder or decoder or an entry in BY_ID, so byId cannot find
	 * them and they are never saved; in Minecraft, components such as max_damage and damage are
	 * persisted.
	 */
	public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>("minecraft:enchantment_glint_override", null, null);
	public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("minecraft:max_stack_size", null, null);
	public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("minecraft:max_damage", null, null);
	public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("minecraft:damage", null, null);
	public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = new DataComponentType<>("minecraft:tooltip_display", null, null);
	public static final DataComponentType<Tool> TOOL = new DataComponentType<>("minecraft:tool", null, null);
	public static final DataComponentType<Weapon> WEAPON = new DataComponentType<>("minecraft:weapon", null, null);
	public static final DataComponentType<Unit> BLOCKS_ATTACKS = new DataComponentType<>("minecraft:blocks_attacks", null, null);
	public static final DataComponentType<Unit> CONSUMABLE = new DataComponentType<>("minecraft:consumable", null, null);
	public static final DataComponentType<Unit> DEATH_PROTECTION = new DataComponentType<>("minecraft:death_protection", null, null);
	public static final DataComponentType<KineticWeapon> KINETIC_WEAPON = new DataComponentType<>("minecraft:kinetic_weapon", null, null);
	public static final DataComponentType<PiercingWeapon> PIERCING_WEAPON = new DataComponentType<>("minecraft:piercing_weapon", null, null);

	private static <T> DataComponentType<T> saved(String name, Function<T, Tag> encoder, Function<Tag, T> decoder) {
		DataComponentType<T> type = new DataComponentType<>("minecraft:" + name, encoder, decoder);
		BY_ID.put(type.toString(), type);
		return type;
	}

	public static DataComponentType<?> byId(String id) { return BY_ID.get(id); }

	private static Tag encode(ItemEnchantments enchantments) {
		CompoundTag tag = new CompoundTag();
		for (var enchantment : enchantments.keySet())
			tag.putInt(enchantment.unwrapKey().orElseThrow().identifier().toString(), enchantments.getLevel(enchantment));
		return tag;
	}

	private static ItemEnchantments decode(Tag tag) {
		var registry = RegistryAccess.get().lookupOrThrow(Registries.ENCHANTMENT);
		ItemEnchantments.Mutable result = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		for (var entry : ((CompoundTag) tag).entrySet())
			registry.get(Identifier.parse(entry.getKey())).ifPresent(holder -> result.set(holder, ((NumericTag) entry.getValue()).intValue()));
		return result.toImmutable();
	}
}
