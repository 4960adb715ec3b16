// Stand-in for Minecraft's Display entities: a block display reads its block from "block_state"."id".
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

public class Display extends Entity {
	public Display(Level level) { super(level); }

	public static class BlockDisplay extends Display {
		private BlockState blockState = Blocks.AIR.defaultBlockState();

		public BlockDisplay(Level level) { super(level); }
		private BlockState getBlockState() { return blockState; }

		@Override protected void readAdditionalSaveData(ValueInput input) {
			// Only the block id is read and its default state used, so properties are lost;
			// Minecraft decodes the full state.
			blockState = input.tag().getCompoundOrEmpty("block_state").getString("id")
				.flatMap(id -> BuiltInRegistries.BLOCK.get(Identifier.parse(id))).map(holder -> holder.value().defaultBlockState())
				.orElse(Blocks.AIR.defaultBlockState());
		}
	}

	public static class ItemDisplay extends Display {
		public ItemDisplay(Level level) { super(level); }
		/**
		 * Empty here; Minecraft's item display stores the stack.
		 */
		private void setItemStack(ItemStack itemStack) { }
	}
}
