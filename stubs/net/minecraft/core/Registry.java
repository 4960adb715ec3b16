// Stand-in for Minecraft's Registry: ids to holders, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	public static <T, V extends T> V register(Registry<T> registry, ResourceKey<T> key, V value) {
		Holder.Reference<T> holder = new Holder.Reference<>(key, value);
		// A second registration under the same id silently replaces the first here; Minecraft's
		// registry throws on a duplicate key.
		registry.byId.put(key.identifier(), holder);
		registry.byValue.put(value, holder);
		return value;
	}

	public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {
		return register(registry, ResourceKey.create(registry.key, id), value);
	}

	public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
	public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
		return get(key.identifier()).orElseThrow(() -> new IllegalStateException("Missing registry entry " + key));
	}
	/**
	 * An unregistered value throws NullPointerException here, where Minecraft's getKey returns
	 * null.
	 */
	public Identifier getKey(T value) { return byValue.get(value).key().identifier(); }
	public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }
}
