// Stand-in for Minecraft's CompoundTag: named tags in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
	/**
	 * Keeps insertion order; Minecraft's CompoundTag uses a HashMap with no set order.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Set<Map.Entry<String, Tag>> entrySet() { return tags.entrySet(); }
	public Tag get(String key) { return tags.get(key); }
	public boolean contains(String key) { return tags.containsKey(key); }
	public boolean isEmpty() { return tags.isEmpty(); }
	public Tag put(String key, Tag tag) { return tags.put(key, tag); }
	public void putInt(String key, int value) { put(key, NumericTag.valueOf(value)); }
	public void putBoolean(String key, boolean value) { put(key, NumericTag.valueOf((byte) (value ? 1 : 0))); }
	public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }
	public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }
	public void remove(String key) { tags.remove(key); }

	public Optional<String> getString(String key) { return tags.get(key) instanceof StringTag tag ? Optional.of(tag.value()) : Optional.empty(); }
	public Optional<Integer> getInt(String key) { return tags.get(key) instanceof NumericTag tag ? Optional.of(tag.intValue()) : Optional.empty(); }
	public Optional<Boolean> getBoolean(String key) { return getInt(key).map(value -> value != 0); }
	public Optional<int[]> getIntArray(String key) { return tags.get(key) instanceof IntArrayTag tag ? Optional.of(tag.getAsIntArray()) : Optional.empty(); }
	public Optional<ListTag> getList(String key) { return tags.get(key) instanceof ListTag tag ? Optional.of(tag) : Optional.empty(); }
	public Optional<CompoundTag> getCompound(String key) { return tags.get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty(); }
	public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

	@Override public CompoundTag copy() { CompoundTag copy = new CompoundTag(); tags.forEach((key, tag) -> copy.put(key, tag.copy())); return copy; }
	@Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
}
