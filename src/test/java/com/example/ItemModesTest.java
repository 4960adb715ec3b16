/*
 * Checks, through the player's own use calls, how enchantments change ordinary items. It covers an
 * enchanted stick stepping through modes that fish or throw, riptide on a trident and a spear, a
 * kickback item gaining blocking, unbreaking from an anvil that a grindstone takes back, and
 * infinity bread that is kept but goes on cooldown.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ItemModesTest extends Host {
	private InteractionResult use(boolean sneaking) {
		player.setShiftKeyDown(sneaking);
		return player.getMainHandItem().use(server.overworld(), player, InteractionHand.MAIN_HAND);
	}

	/**
	 * This is a charge-up: begin using, run the given number of server ticks, then release.
	 */
	private void useFor(int ticks) {
		use(false);
		tick(ticks);
		player.releaseUsingItem();
	}

	@Test
	void sneakingStepsTheModesFiskCastsKastThrows() {
		hold(enchanted(Items.DIAMOND_SWORD, "sharpness", 1));
		assertEquals(InteractionResult.PASS, use(true));
		ItemStack stick = hold(enchanted(Items.STICK, "lure", 1, "loyalty", 1, "riptide", 1));
		for (String mode : List.of("kast", "riptide", "normal", "fisk")) {
			use(true);
			assertEquals("Handling: " + mode, player.overlayMessage().getString());
		}
		useFor(1);
		// In fisk, a one-tick use casts a live bobber, and a second plain use reels it in.
		assertTrue(player.fishing.isAlive());
		use(false);
		assertNull(player.fishing);
		use(true);
		// The stack has two items, so a count ending at 1 shows that exactly one of the nine-tick
		// and ten-tick holds threw.
		stick.setCount(2);
		useFor(9);
		useFor(10);
		var thrown = server.overworld().getEntitiesOfClass(ThrownTrident.class, player.getBoundingBox(), trident -> true).getFirst();
		assertTrue(stick.getCount() == 1 && thrown.pickup == AbstractArrow.Pickup.ALLOWED && thrown.getPickupItemStackOrigin().getCount() == 1);
	}

	@Test
	void riptideSpinsInRainSpearsOnceInThirtyTicks() {
		ItemStack trident = hold(enchanted(Items.TRIDENT, "riptide", 1));
		useFor(10);
		server.overworld().setRaining(true);
		// In rain, the ten-tick hold launches and spins the player, and it costs the trident one
		// point of damage.
		useFor(10);
		assertTrue(player.getDeltaMovement().z > 0 && player.isAutoSpinAttack() && trident.getDamageValue() == 1);
		ItemStack spear = hold(enchanted(Items.IRON_SPEAR, "riptide", 1));
		useFor(40);
		use(true);
		use(true);
		useFor(40);
		// Two 40-tick holds cost the spear one point in total, with the second hold begun right
		// after the first release.
		assertEquals(1, spear.getDamageValue());
	}

	@Test
	void blokBorrowsTheShieldsBlocking() {
		for (var item : List.of(Items.STICK, Items.SHIELD)) {
			ItemStack stack = hold(enchanted(item, "dke:kickback", 1));
			use(false);
			assertTrue(stack.has(DataComponents.BLOCKS_ATTACKS));
			use(true);
			assertEquals(item == Items.SHIELD, stack.has(DataComponents.BLOCKS_ATTACKS));
		}
	}

	@Test
	void unbreakingAddsDurabilityTheGrindstoneTakesBack() {
		player.experienceLevel = 5;
		var anvil = anvil(new ItemStack(Items.STICK, 3), enchanted(Items.ENCHANTED_BOOK, "unbreaking", 1));
		anvil.clicked(2, 0, ClickType.PICKUP, player);
		ItemStack stick = anvil.getCarried();
		// Of the three sticks, one comes out, as a single-stack tool and weapon with 256
		// durability.
		assertTrue(stick.getCount() == 1 && stick.getMaxDamage() == 256 && stick.getMaxStackSize() == 1
			&& stick.has(DataComponents.TOOL) && stick.has(DataComponents.WEAPON));
		var grindstone = grindstone(stick);
		grindstone.clicked(2, 0, ClickType.PICKUP, player);
		stick = grindstone.getSlot(0).getItem();
		assertTrue(stick.getMaxStackSize() == 64 && stick.getMaxDamage() == 0 && !stick.has(DataComponents.TOOL) && !stick.has(DataComponents.WEAPON));
	}

	@Test
	void infiniteBreadIsKeptAndWaitsAHundredTicks() {
		ItemStack bread = hold(enchanted(Items.BREAD, "infinity", 1));
		useFor(32);
		// 0.99 equals 99/100, which fits a hundred-tick cooldown one tick in.
		assertEquals(0.99f, player.getCooldowns().getCooldownPercent(bread, 0));
		assertEquals(InteractionResult.FAIL, use(false));
		ItemStack plain = hold(new ItemStack(Items.BREAD));
		useFor(32);
		// The same 32-tick hold uses up the plain bread, while the infinity bread stays at one.
		assertTrue(bread.getCount() == 1 && plain.isEmpty());
	}
}
