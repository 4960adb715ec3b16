// Stand-in for Minecraft's Enchantments.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
	public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
	public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
	public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
	public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
	public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
	public static final ResourceKey<Enchantment> RIPTIDE = key("riptide");
	public static final ResourceKey<Enchantment> MENDING = key("mending");
	public static final ResourceKey<Enchantment> WIND_BURST = key("wind_burst");
	private static final String VANILLA = "protection 4 fire_protection 4 feather_falling 4 blast_protection 4 projectile_protection 4 "
		+ "respiration 3 aqua_affinity 1 thorns 3 depth_strider 3 frost_walker 2 binding_curse 1 soul_speed 3 swift_sneak 3 "
		+ "sharpness 5 smite 5 bane_of_arthropods 5 knockback 2 fire_aspect 2 looting 3 sweeping_edge 3 efficiency 5 silk_touch 1 "
		+ "unbreaking 3 fortune 3 power 5 punch 2 flame 1 infinity 1 luck_of_the_sea 3 lure 3 loyalty 3 impaling 5 riptide 3 "
		+ "channeling 1 multishot 1 quick_charge 3 piercing 4 density 5 breach 4 wind_burst 3 lunge 3 mending 1 vanishing_curse 1";

	private static ResourceKey<Enchantment> key(String name) { return ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(name)); }

	public static void bootstrap(Registry<Enchantment> registry) {
		String[] words = VANILLA.split(" ");
		// Names are literal text here, unlike Minecraft's translatable enchantment names.
		for (int i = 0; i < words.length; i += 2)
			Registry.register(registry, key(words[i]), new Enchantment(Component.literal(displayName(words[i])), Integer.parseInt(words[i + 1]), List.of(), List.of()));
	}

	// "sweeping_edge" -> "Sweeping edge", as a stand-in for the language file.
	public static String displayName(String path) {
		String text = path.substring(path.lastIndexOf('.') + 1).replace('_', ' ');
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
