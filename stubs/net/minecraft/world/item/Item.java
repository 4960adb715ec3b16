// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

public class Item {
	private final Map<DataComponentType<?>, Object> components;

	public Item(Properties properties) { components = Map.copyOf(properties.components); }

	public Map<DataComponentType<?>, Object> components() { return components; }
	public ItemStack getDefaultInstance() { return new ItemStack(this); }

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (getUseDuration(stack, player) <= 0) return InteractionResult.PASS;
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// Here every consumable lasts 32 ticks, while Minecraft takes the time from the
		// component's consume seconds.
		if (stack.has(DataComponents.CONSUMABLE)) return 32;
		return stack.has(DataComponents.BLOCKS_ATTACKS) || stack.has(DataComponents.KINETIC_WEAPON) ? 72000 : 0;
	}

	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		if (stack.has(DataComponents.CONSUMABLE)) return ItemUseAnimation.EAT;
		if (stack.has(DataComponents.BLOCKS_ATTACKS)) return ItemUseAnimation.BLOCK;
		return stack.has(DataComponents.KINETIC_WEAPON) ? ItemUseAnimation.SPEAR : ItemUseAnimation.NONE;
	}

	public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) { }
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingUseTicks) { return false; }
	public boolean useOnRelease(ItemStack stack) { return false; }

	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		if (stack.has(DataComponents.CONSUMABLE)) stack.consume(1, entity);
		return stack;
	}

	@Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(
			DataComponents.MAX_STACK_SIZE, 64, DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));

		/**
		 * The key is ignored here, while Minecraft stores it and fails to build an item without
		 * one.
		 */
		public Properties setId(ResourceKey<Item> key) { return this; }
		public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }
		public Properties durability(int max) { return stacksTo(1).component(DataComponents.MAX_DAMAGE, max).component(DataComponents.DAMAGE, 0); }
		/**
		 * This and rarity are ignored here, while Minecraft sets the damage-resistant and rarity
		 * components.
		 */
		public Properties fireResistant() { return this; }
		public Properties rarity(Rarity rarity) { return this; }
		public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
	}

	public interface TooltipContext { }
}
