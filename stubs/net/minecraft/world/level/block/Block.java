// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final float destroyTime, explosionResistance;
	private final String drop;
	private final BlockState defaultState = new BlockState(this);

	public Block(float destroyTime, float explosionResistance, String drop) {
		this.destroyTime = destroyTime; this.explosionResistance = explosionResistance; this.drop = drop;
	}
	public float destroyTime() { return destroyTime; }
	public float getExplosionResistance() { return explosionResistance; }
	public BlockState defaultBlockState() { return defaultState; }

	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemInstance tool) {
		Block block = state.getBlock();
		if (block.drop == null) return List.of();
		var enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		// Drops come from the drop name, not from loot tables: silk touch gives the block's item,
		// and otherwise fortune adds its level to a count of one, where Minecraft rolls randomly.
		if (EnchantmentHelper.getItemEnchantmentLevel(enchantments.getOrThrow(Enchantments.SILK_TOUCH), tool) > 0)
			return List.of(new ItemStack(BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(block)).orElseThrow().value()));
		int fortune = EnchantmentHelper.getItemEnchantmentLevel(enchantments.getOrThrow(Enchantments.FORTUNE), tool);
		return List.of(new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(block.drop)).orElseThrow().value(), 1 + fortune));
	}
}
