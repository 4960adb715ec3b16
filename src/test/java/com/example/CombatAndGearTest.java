/*
 * Covers offhand enchantments in melee, protected gear durability and its End city loot, fortune
 * with silk touch, binding that pins the selected slot, attribute stacking, and mending reaching a
 * worn item.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CombatAndGearTest extends Host {
	/**
	 * A bare LivingEntity at (x, 0, z); the tests count it as hit when its health is below 20.
	 */
	private LivingEntity mob(double x, double z) {
		LivingEntity mob = new LivingEntity(server.overworld());
		mob.setPos(x, 0, z);
		server.overworld().addFreshEntity(mob);
		return mob;
	}

	@Test
	void offhandEnchantmentsAndMeleeEffectsReachAroundTheTarget() {
		hold(Host.enchanted(Items.DIAMOND_SWORD, "sweeping_edge", 3, "wind_burst", 1));
		player.setItemSlot(EquipmentSlot.OFFHAND, Host.enchanted(Items.STICK, "sharpness", 5, "flame", 1, "piercing", 1, "multishot", 1));
		LivingEntity target = mob(0, 2), side = mob(1, 2), behind = mob(0, 4), around = mob(-2.5, 2);
		var source = player.getMainHandItem().getDamageSource(player);
		// The offhand's Sharpness V counts for the main-hand stack: 1 base plus 3 from Sharpness V
		// gives 4.
		assertEquals(4f, EnchantmentHelper.modifyDamage(server.overworld(), player.getMainHandItem(), target, source, 1f));
		// The damage source's weapon carries six claims, two from the main hand and four from the
		// offhand.
		assertEquals(6, CombinedEnchantments.claims(source.getWeaponItem()).size());
		player.attack(target);
		player.attack(mob(5, 10));
		// All four mobs lose health, and the target burns from the offhand Flame.
		assertTrue(List.of(target, side, behind, around).stream().allMatch(mob -> mob.getHealth() < 20) && target.getRemainingFireTicks() > 0);
		assertEquals(0.5, player.getDeltaMovement().y);
		hold(new ItemStack(Items.DIAMOND_SWORD));
		// Sweeping Edge on the offhand alone still reaches the mob beside the target.
		player.setItemSlot(EquipmentSlot.OFFHAND, Host.enchanted(Items.STICK, "sweeping_edge", 3));
		LivingEntity beside = mob(1, -2);
		player.attack(mob(0, -2));
		assertTrue(beside.getHealth() < 20);
	}

	@Test
	void protectedGearSparesDurabilityAndEndCitiesHoldIt() {
		for (int level = 0; level <= 3; level++) {
			// Protected gear sits on the sword only when level is 1; otherwise the level goes on a
			// chestplate worn in the head slot.
			ItemStack sword = Host.enchanted(Items.DIAMOND_SWORD, "uniqueenchants:protected_gear", level == 1 ? 1 : 0), chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
			hold(sword);
			player.setItemSlot(EquipmentSlot.CHEST, chest);
			player.setItemSlot(EquipmentSlot.HEAD, Host.enchanted(Items.DIAMOND_CHESTPLATE, "uniqueenchants:protected_gear", level == 1 ? 0 : level));
			sword.hurtAndBreak(1, player, InteractionHand.MAIN_HAND);
			chest.hurtAndBreak(1, player, InteractionHand.MAIN_HAND);
			// Trace: level 0 damages both; 1 spares the sword through its own enchantment; 2 on
			// the worn piece spares the sword but not the chestplate; 3 spares both.
			assertEquals(level == 0 ? 1 : 0, sword.getDamageValue());
			assertEquals(level < 3 ? 1 : 0, chest.getDamageValue());
		}
		var pool = server.getLootTable(Identifier.parse("chests/end_city_treasure")).pools().getLast().entries();
		// The last pool has weights 9, 1, 1, 1, and entries 1 to 3 give protected gear levels 1 to
		// 3.
		assertEquals(List.of(9, 1, 1, 1), pool.stream().map(entry -> entry.weight()).toList());
		for (int level = 1; level <= 3; level++)
			assertEquals(Set.of("uniqueenchants:protected_gear#" + level), CombinedEnchantments.claims(pool.get(level).createItem()));
	}

	@Test
	void fortuneOnOresBindingSharedMendingAndStackingAttributes() {
		hold(Host.enchanted(Items.DIAMOND_PICKAXE, "silk_touch", 1, "fortune", 3));
		for (Block block : List.of(Blocks.DIAMOND_ORE, Blocks.STONE)) {
			server.overworld().setBlock(BlockPos.containing(0, 10, 0), block.defaultBlockState(), 3);
			player.gameMode.destroyBlock(BlockPos.containing(0, 10, 0));
		}
		var drops = server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(-5, 0, -5, 5, 20, 5), drop -> true);
		// Fortune still applies to the ore despite silk touch, giving 4 diamonds, while stone
		// drops as itself.
		assertEquals("[4 minecraft:diamond, 1 minecraft:stone]", drops.stream().map(ItemEntity::getItem).toList().toString());

		hold(Host.enchanted(Items.STICK, "binding_curse", 1, "dke:pillaring", 1, "dke:kickback", 1));
		player.getInventory().setSelectedSlot(3);
		// With binding in survival, switching to slot 3 is undone and dropping from the hand gives
		// nothing.
		assertTrue(player.getInventory().removeFromSelected(true).isEmpty() && player.getInventory().getSelectedSlot() == 0);
		player.setCreative(true);
		player.getInventory().setSelectedSlot(3);
		// In creative mode the selection can move.
		assertEquals(3, player.getInventory().getSelectedSlot());
		player.getInventory().setSelectedSlot(0);
		player.setItemSlot(EquipmentSlot.HEAD, player.getMainHandItem());
		// With the same stack held and worn on the head, attack damage reads 3.0.
		assertEquals(3.0, player.getAttributeValue(Attributes.ATTACK_DAMAGE));

		ItemStack chest = new ItemStack(Items.DIAMOND_CHESTPLATE);
		chest.setDamageValue(5);
		player.setItemSlot(EquipmentSlot.CHEST, chest);
		player.setItemSlot(EquipmentSlot.OFFHAND, Host.enchanted(Items.STICK, "mending", 1));
		// Mending on the offhand stick lets XP repair pick the damaged chestplate.
		assertSame(chest, EnchantmentHelper.getRandomItemWith(EnchantmentEffectComponents.REPAIR_WITH_XP, player, stack -> stack.getDamageValue() > 0).orElseThrow().itemStack());
	}
}
