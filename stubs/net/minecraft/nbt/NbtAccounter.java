// Stand-in for Minecraft's NbtAccounter: only the unlimited form is used.
package net.minecraft.nbt;

public final class NbtAccounter {
	public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
