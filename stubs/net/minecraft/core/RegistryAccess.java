// Stand-in for Minecraft's RegistryAccess, with the enchantments of data packs on the class path.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.DataPacks;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;

public final class RegistryAccess {
	private static RegistryAccess loaded;
	private final Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);

	public static synchronized RegistryAccess get() {
		if (loaded == null) {
			loaded = new RegistryAccess();
			Enchantments.bootstrap(loaded.enchantments);
			DataPacks.list("enchantment").forEach((id, json) -> Registry.register(loaded.enchantments,
				ResourceKey.create(Registries.ENCHANTMENT, id), enchantment(id, json)));
		}
		return loaded;
	}

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
		// Only the enchantment registry is held, so any other key throws, unlike Minecraft, which
		// holds every registry.
		if (key.equals(Registries.ENCHANTMENT)) return (Registry<T>) enchantments;
		throw new IllegalStateException("Missing registry " + key);
	}

	/**
	 * Only description, max_level, slots and minecraft:attributes effects are read; every other
	 * field and effect type is ignored, where Minecraft decodes the whole entry with its codec and
	 * rejects malformed data.
	 */
	private static Enchantment enchantment(Identifier id, JsonObject json) {
		JsonElement description = json.get("description");
		String name = description == null ? Enchantments.displayName(id.getPath())
			: description.isJsonPrimitive() ? description.getAsString()
			: description.getAsJsonObject().has("text") ? description.getAsJsonObject().get("text").getAsString()
			: Enchantments.displayName(description.getAsJsonObject().get("translate").getAsString());
		List<EnchantmentAttributeEffect> attributes = new ArrayList<>();
		JsonObject effects = json.has("effects") ? json.getAsJsonObject("effects") : new JsonObject();
		if (effects.has("minecraft:attributes")) for (JsonElement element : effects.getAsJsonArray("minecraft:attributes")) {
			JsonObject effect = element.getAsJsonObject();
			JsonElement amount = effect.get("amount");
			double base = amount.isJsonPrimitive() ? amount.getAsDouble() : amount.getAsJsonObject().get("base").getAsDouble();
			double perLevel = amount.isJsonPrimitive() ? 0 : amount.getAsJsonObject().get("per_level_above_first").getAsDouble();
			attributes.add(new EnchantmentAttributeEffect(Identifier.parse(effect.get("id").getAsString()),
				Attributes.byId(Identifier.parse(effect.get("attribute").getAsString())), base, perLevel,
				AttributeModifier.Operation.valueOf(effect.get("operation").getAsString().toUpperCase())));
		}
		List<String> slots = new ArrayList<>();
		for (JsonElement slot : json.getAsJsonArray("slots")) slots.add(slot.getAsString());
		return new Enchantment(Component.literal(name), json.get("max_level").getAsInt(), attributes, slots);
	}
}
