// Stand-in for Minecraft's Blocks and block tags, with the tags of data packs on the class path.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.DataPacks;

public final class Blocks {
	public static final Block AIR = register("air", new Block(0, 0, null));
	public static final Block STONE = register("stone", new Block(1.5f, 6, "stone"));
	public static final Block BEDROCK = register("bedrock", new Block(-1, 3600000, null));
	public static final Block NETHER_PORTAL = register("nether_portal", new Block(-1, 0, null));
	public static final Block DIAMOND_ORE = register("diamond_ore", new Block(3, 3, "diamond"));
	public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block(5, 1200, "enchanting_table"));
	public static final Block FIRE = register("fire", new Block(0, 0, null));
	/**
	 * This is the only built-in tag, and it holds diamond_ore alone, while Minecraft's also lists
	 * the deepslate ore.
	 */
	private static final Map<String, String> VANILLA_ORES = Map.of("diamond_ores", "diamond");
	private static Map<Identifier, JsonObject> dataTags;

	private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(name), block); }

	public static synchronized boolean isInTag(Identifier tag, Block block) {
		if (dataTags == null) dataTags = DataPacks.list("tags/block");
		List<String> values = new ArrayList<>();
		if (dataTags.containsKey(tag)) {
			// A pack tag hides the built-in one instead of adding to it, and any other vanilla tag
			// not in a pack is empty.
			for (JsonElement value : dataTags.get(tag).getAsJsonArray("values"))
				values.add(value.isJsonPrimitive() ? value.getAsString() : value.getAsJsonObject().get("id").getAsString());
		} else if (tag.getNamespace().equals("minecraft") && VANILLA_ORES.containsKey(tag.getPath())) {
			values.add("minecraft:" + VANILLA_ORES.get(tag.getPath()) + "_ore");
		}
		Identifier id = BuiltInRegistries.BLOCK.getKey(block);
		for (String value : values)
			if (value.startsWith("#") ? isInTag(Identifier.parse(value.substring(1)), block) : Identifier.parse(value).equals(id)) return true;
		return false;
	}
}
