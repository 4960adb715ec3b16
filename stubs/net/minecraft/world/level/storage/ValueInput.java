// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
	private final CompoundTag tag;

	public ValueInput(CompoundTag tag) { this.tag = tag; }
	public CompoundTag tag() { return tag; }
	public <T> Optional<T> read(String key, Codec<T> codec) { return tag.contains(key) ? codec.decode(tag.get(key)) : Optional.empty(); }
	public boolean getBooleanOr(String key, boolean fallback) { return tag.getBoolean(key).orElse(fallback); }
}
