// Stand-in for Minecraft's NbtAccounter.
package net.minecraft.nbt;

public final class NbtAccounter {
	public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
