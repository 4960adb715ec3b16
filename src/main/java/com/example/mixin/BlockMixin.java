/*
 * Replaces the tool used for block drop calculation. Every ItemStack tool is first swapped for its
 * offhand-adjusted form: miningView when a player breaks the block, otherwise effective. Then, for
 * blocks in the uniqueenchants:fortune_resources tag, a tool that has both silk touch and fortune
 * is swapped for a copy without silk touch, so fortune decides the drops.
 */
package com.example.mixin;

import com.example.OffhandSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Block.class)
public abstract class BlockMixin {
    @ModifyVariable(method = "getDrops(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/item/ItemInstance;)Ljava/util/List;", at = @At("HEAD"), argsOnly = true)
    private static ItemInstance fortuneOnResources(
            ItemInstance tool,
            final BlockState state,
            final ServerLevel level,
            final BlockPos pos,
            final BlockEntity blockEntity,
            final Entity breaker,
            final ItemInstance breakingTool
    ) {
        // Tools that are not ItemStacks are passed through unchanged.
        if (!(tool instanceof ItemStack)) {
            return tool;
        }
        final ItemStack raw = breaker instanceof Player player ? OffhandSupport.miningView((ItemStack) tool, player) : OffhandSupport.effective((ItemStack) tool);
        // Assigned before the tag check, so every later return hands back the adjusted tool,
        // including for blocks outside the tag.
        tool = raw;
        if (!state.is(TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("uniqueenchants", "fortune_resources")))) {
            return tool;
        }

        // getOrThrow throws if silk touch or fortune is missing from the level's enchantment
        // registry.
        final Registry<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        final Holder.Reference<Enchantment> silkTouch = enchantments.getOrThrow(Enchantments.SILK_TOUCH);
        final Holder.Reference<Enchantment> fortune = enchantments.getOrThrow(Enchantments.FORTUNE);
        // Both enchantments are needed; a tool with only silk touch, or only fortune, is returned
        // as adjusted.
        if (EnchantmentHelper.getItemEnchantmentLevel(silkTouch, raw) == 0
                || EnchantmentHelper.getItemEnchantmentLevel(fortune, raw) == 0) {
            return tool;
        }

        // Only a copy is changed, so the tool the player holds keeps its silk touch. The
        // enchantment list starts from raw's, or from empty when raw has none.
        final ItemStack fortuneTool = raw.copy();
        final ItemEnchantments.Mutable enchants = new ItemEnchantments.Mutable(
                raw.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
        );
        // Drop silk touch from the copy so fortune applies to resource blocks.
        enchants.removeIf(silkTouch::equals);
        fortuneTool.set(DataComponents.ENCHANTMENTS, enchants.toImmutable());
        return fortuneTool;
    }
}
