// Stand-in for Minecraft's ContextIntProviders: a number for a loot function.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import java.util.function.IntSupplier;

public final class ContextIntProviders {
	public static IntSupplier exactly(int value) { return () -> value; }
}
