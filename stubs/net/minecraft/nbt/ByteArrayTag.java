// Stand-in for Minecraft's ByteArrayTag.
package net.minecraft.nbt;

/**
 * Record equality compares array references; Minecraft's ByteArrayTag compares contents.
 */
public record ByteArrayTag(byte[] getAsByteArray) implements Tag {
	@Override public Tag copy() { return new ByteArrayTag(getAsByteArray.clone()); }
}
