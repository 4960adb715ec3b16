// Stand-in for Minecraft's EnchantmentEffectComponents.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Unit;
import net.minecraft.world.item.enchantment.effects.EnchantmentAttributeEffect;

public final class EnchantmentEffectComponents {
	public static final DataComponentType<List<EnchantmentAttributeEffect>> ATTRIBUTES = new DataComponentType<>("minecraft:attributes", null, null);
	public static final DataComponentType<Unit> REPAIR_WITH_XP = new DataComponentType<>("minecraft:repair_with_xp", null, null);
}
