// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * Only two attributes are registered here.
 */
public final class Attributes {
	private static final Map<Identifier, Holder<Attribute>> BY_ID = new HashMap<>();
	/**
	 * Defaults to 1 here, while Minecraft's attribute defaults to 2 and players get a base of 1.
	 */
	public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 1);
	public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = register("sweeping_damage_ratio", 0);

	private static Holder<Attribute> register(String name, double defaultValue) {
		Holder<Attribute> holder = Holder.direct(new Attribute(Identifier.parse(name), defaultValue));
		BY_ID.put(holder.value().id(), holder);
		return holder;
	}

	public static Holder<Attribute> byId(Identifier id) {
		Holder<Attribute> holder = BY_ID.get(id);
		if (holder == null) throw new IllegalArgumentException("Unknown attribute " + id);
		return holder;
	}
}
