// Stand-in for Minecraft's DataComponentType.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
	private final String id;
	private final Function<T, Tag> encoder;
	private final Function<Tag, T> decoder;

	public DataComponentType(String id, Function<T, Tag> encoder, Function<Tag, T> decoder) {
		this.id = id; this.encoder = encoder; this.decoder = decoder;
	}
	@SuppressWarnings("unchecked") public Tag encode(Object value) { return encoder == null ? null : encoder.apply((T) value); }
	public T decode(Tag tag) { return decoder == null ? null : decoder.apply(tag); }
	@Override public String toString() { return id; }
}
