/*
 * Checks anvil combining under the claim rules: levels kept as separate parts on one result, Ban
 * added with a dragon egg, and refusal of shared, foreign, late-taken and generated enchantments,
 * with the ledger read after the result is taken.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnvilTest extends Host {
	/**
	 * Five levels, so taking a result that costs 1 leaves 4.
	 */
	@BeforeEach
	void levels() { player.experienceLevel = 5; }

	@Test
	void levelsCombineAndTheTakenResultOwnsBothClaims() {
		ItemStack swords = owned(Items.DIAMOND_SWORD, "sharpness", 1);
		// Two swords go in the left slot: one is used, and the one left behind must end bare and
		// tokenless.
		swords.setCount(2);
		AnvilMenu menu = anvil(swords, Host.enchanted(Items.ENCHANTED_BOOK, "sharpness", 2));
		ItemStack result = menu.getSlot(2).getItem();
		// Levels 1 and 2 stay separate parts, and the tooltip lists both plus a combined Sharpness
		// III.
		assertEquals(Map.of(Host.enchantment("sharpness"), Set.of(1, 2)), CombinedEnchantments.parts(result));
		assertEquals(1, menu.getCost());
		assertTrue(result.getTooltipLines(null, player, TooltipFlag.NORMAL).containsAll(List.of(Component.literal("Sharpness I"),
			Component.literal("Sharpness II"), Component.literal("Samlet effekt: Sharpness III"))));

		// Taking the output records the claims, both under the carried stack's token.
		menu.clicked(2, 0, ClickType.PICKUP, player);
		String owner = UniqueEnchants.token(menu.getCarried());
		assertEquals(Map.of("minecraft:sharpness#1", owner, "minecraft:sharpness#2", owner), UniqueEnchants.LEDGER.snapshot());
		assertEquals(4, player.experienceLevel);
		ItemStack rest = menu.getSlot(0).getItem();
		assertTrue(rest.getCount() == 1 && rest.getEnchantments().isEmpty() && UniqueEnchants.token(rest).isEmpty());
		assertTrue(menu.getSlot(1).getItem().isEmpty());
	}

	@Test
	void aDragonEggAddsTheOneBan() {
		// The stick already owns ban#1, so a second Ban is refused.
		assertTrue(anvil(owned(Items.STICK, "uniqueenchants:ban", 1), new ItemStack(Items.DRAGON_EGG)).getSlot(2).getItem().isEmpty());
		UniqueEnchants.LEDGER.load(Map.of());
		// With the ledger cleared, two eggs give one Ban and one egg stays in slot 1.
		AnvilMenu menu = anvil(new ItemStack(Items.STICK), new ItemStack(Items.DRAGON_EGG, 2));
		assertEquals(Map.of(Host.enchantment("uniqueenchants:ban"), Set.of(1)), CombinedEnchantments.parts(menu.getSlot(2).getItem()));
		assertEquals(1, menu.getCost());
		menu.clicked(2, 0, ClickType.PICKUP, player);
		assertEquals(Map.of("uniqueenchants:ban#1", UniqueEnchants.token(menu.getCarried())), UniqueEnchants.LEDGER.snapshot());
		assertEquals(1, menu.getSlot(1).getItem().getCount());
		// Once ban#1 is owned again, a fresh stick and egg yield nothing.
		assertTrue(anvil(new ItemStack(Items.STICK), new ItemStack(Items.DRAGON_EGG)).getSlot(2).getItem().isEmpty());
	}

	@Test
	void sharedOrForeignClaimsAndGeneratedEnchantmentsAreRefused() {
		ItemStack sword = owned(Items.DIAMOND_SWORD, "sharpness", 1);
		// The sword already owns sharpness#1, so a book with the same claim gives no result and a
		// cost of 0.
		AnvilMenu shared = anvil(sword, Host.enchanted(Items.ENCHANTED_BOOK, "sharpness", 1));
		assertTrue(shared.getSlot(2).getItem().isEmpty() && shared.getCost() == 0);
		owned(Items.ENCHANTED_BOOK, "mending", 1);
		assertTrue(anvil(sword, Host.enchanted(Items.ENCHANTED_BOOK, "mending", 1)).getSlot(2).getItem().isEmpty());

		// The result is built while unbreaking#1 is free; claiming it elsewhere before pickup
		// leaves the cursor empty.
		AnvilMenu late = anvil(sword, Host.enchanted(Items.ENCHANTED_BOOK, "unbreaking", 1));
		UniqueEnchants.LEDGER.claim("minecraft:unbreaking#1", "another item");
		late.clicked(2, 0, ClickType.PICKUP, player);
		assertTrue(late.getCarried().isEmpty());

		ItemStack found = Host.enchanted(Items.DIAMOND_SWORD, "sharpness", 3);
		// The unacquired sword loses its sharpness 3, so only smite#1 is on the result.
		AnvilMenu generated = anvil(found, Host.enchanted(Items.ENCHANTED_BOOK, "smite", 1));
		assertTrue(found.getEnchantments().isEmpty());
		assertEquals(Set.of("minecraft:smite#1"), CombinedEnchantments.claims(generated.getSlot(2).getItem()));
	}
}
