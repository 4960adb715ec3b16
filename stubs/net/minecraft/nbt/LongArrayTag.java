// Stand-in for Minecraft's LongArrayTag.
package net.minecraft.nbt;

/**
 * Record equality compares array references; Minecraft's LongArrayTag compares contents.
 */
public record LongArrayTag(long[] getAsLongArray) implements Tag {
	@Override public Tag copy() { return new LongArrayTag(getAsLongArray.clone()); }
}
