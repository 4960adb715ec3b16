// Stand-in for Minecraft's DataSlot.
package net.minecraft.world.inventory;

/**
 * Keeps no change flag for syncing.
 */
public class DataSlot {
	private int value;

	public static DataSlot standalone() { return new DataSlot(); }
	public int get() { return value; }
	public void set(int value) { this.value = value; }
}
