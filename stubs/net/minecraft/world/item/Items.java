// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Unit;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class Items {
	public static final Item AIR = register("air", new Item.Properties());
	public static final Item STICK = register("stick", new Item.Properties());
	public static final Item STONE = register("stone", new Item.Properties());
	public static final Item DIAMOND = register("diamond", new Item.Properties());
	public static final Item DIAMOND_ORE = register("diamond_ore", new Item.Properties());
	public static final Item BOOK = register("book", new Item.Properties());
	public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1).component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
	public static final Item DRAGON_EGG = register("dragon_egg", new Item.Properties());
	public static final Item BREAD = register("bread", new Item.Properties().component(DataComponents.CONSUMABLE, Unit.INSTANCE));
	public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().durability(1561)
		.component(DataComponents.WEAPON, new Weapon(1)).component(DataComponents.TOOL, new Tool(List.of(), 1.0f, 2, false)));
	public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item.Properties().durability(1561)
		.component(DataComponents.TOOL, new Tool(List.of(), 8.0f, 1, true)));
	public static final Item IRON_SPEAR = register("iron_spear", new Item.Properties().durability(250)
		.component(DataComponents.KINETIC_WEAPON, new KineticWeapon(10, 4f)));
	public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().durability(528));
	public static final Item SHIELD = register("shield", new Item.Properties().durability(336).component(DataComponents.BLOCKS_ATTACKS, Unit.INSTANCE));
	/**
	 * A plain item here, while Minecraft's trident is its own item class that is thrown on
	 * release.
	 */
	public static final Item TRIDENT = register("trident", new Item.Properties().durability(250));
	/**
	 * A plain projectile weapon here, while Minecraft's bow is a subclass of it that fires arrows.
	 */
	public static final Item BOW = register("bow", ProjectileWeaponItem::new, new Item.Properties().durability(384));
	public static final Item FISHING_ROD = register("fishing_rod", FishingRodItem::new, new Item.Properties().durability(64));

	private static Item register(String name, Item.Properties properties) { return register(name, Item::new, properties); }

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.parse(name));
		return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
	}
}
