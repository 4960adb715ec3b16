// Stand-in for Minecraft's Unit: the value of components that only mark an item.
package net.minecraft.util;

public enum Unit { INSTANCE }
