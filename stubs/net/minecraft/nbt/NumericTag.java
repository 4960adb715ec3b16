// Stand-in for Minecraft's numeric tags (byte, short, int, long, float, double): the boxed type keeps the kind.
package net.minecraft.nbt;

public record NumericTag(Number box) implements Tag {
	public static NumericTag valueOf(Number value) { return new NumericTag(value); }
	public int intValue() { return box.intValue(); }
	@Override public Tag copy() { return this; }
}
