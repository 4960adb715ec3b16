// Stand-in for Minecraft's IntArrayTag.
package net.minecraft.nbt;

/**
 * Record equality compares array references; Minecraft's IntArrayTag compares contents.
 */
public record IntArrayTag(int[] getAsIntArray) implements Tag {
	@Override public Tag copy() { return new IntArrayTag(getAsIntArray.clone()); }
}
