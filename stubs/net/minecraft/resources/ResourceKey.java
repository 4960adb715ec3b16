// Stand-in for Minecraft's ResourceKey.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
	private final Identifier registry, identifier;

	private ResourceKey(Identifier registry, Identifier identifier) { this.registry = registry; this.identifier = identifier; }
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) { return new ResourceKey<>(registry.identifier, id); }
	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) { return new ResourceKey<>(Identifier.parse("root"), id); }
	public Identifier identifier() { return identifier; }
	@Override public boolean equals(Object other) { return other instanceof ResourceKey<?> key && key.registry.equals(registry) && key.identifier.equals(identifier); }
	@Override public int hashCode() { return identifier.hashCode(); }
}
