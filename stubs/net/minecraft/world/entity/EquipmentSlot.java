// Stand-in for Minecraft's EquipmentSlot.
package net.minecraft.world.entity;

import java.util.List;

public enum EquipmentSlot {
	/**
	 * Minecraft also has BODY and SADDLE slots.
	 */
	MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

	public static final List<EquipmentSlot> VALUES = List.of(values());
}
