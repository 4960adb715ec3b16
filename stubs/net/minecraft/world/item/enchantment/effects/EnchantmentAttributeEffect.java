// Stand-in for Minecraft's EnchantmentAttributeEffect.
package net.minecraft.world.item.enchantment.effects;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record EnchantmentAttributeEffect(Identifier id, Holder<Attribute> attribute, double base, double perLevelAboveFirst,
										 AttributeModifier.Operation operation) {
	public AttributeModifier getModifier(int level, EquipmentSlot slot) {
		return new AttributeModifier(Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "/" + slot.name().toLowerCase()),
			base + perLevelAboveFirst * (level - 1), operation);
	}
}
