/*
 * Checks the enchanting-table wheel. The ledger is loaded so that only chosen claims are free, and
 * using a table shows the wheel on the HUD. A hundred ticks later the free claim goes onto the
 * held item and into the ledger under its token. An oversized wheel payload, a full ledger, and a
 * held stack of two followed by a disconnect all give nothing.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WheelTest extends Host {
	// Every claim of the registry owned, but the ones left out.
	private static Map<String, String> owned(String... free) {
		Map<String, String> claims = new HashMap<>();
		RegistryAccess.get().lookupOrThrow(Registries.ENCHANTMENT).listElements().forEach(enchantment -> {
			// Keys cover every level from 1 to the maximum, so owned("minecraft:sharpness#5")
			// leaves Sharpness V as the only free claim.
			for (int level = 1; level <= enchantment.value().getMaxLevel(); level++) claims.put(UniqueEnchants.claimKey(enchantment, level), "taken");
		});
		for (String claim : free) claims.remove(claim);
		return claims;
	}

	private void useTable() {
		BlockPos table = BlockPos.containing(0, 64, 0);
		server.overworld().setBlock(table, Blocks.ENCHANTING_TABLE.defaultBlockState(), 3);
		// The table is right-clicked on its top face with whatever the player holds in the main
		// hand.
		player.gameMode.useItemOn(player, server.overworld(), player.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, table, false));
	}

	private static List<String> frame() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
		// One frame is rendered at 640 by 360 with a tick delta of 0, and the texts it draws are
		// what the checks read.
		HudElementRegistry.render(graphics, 0);
		return graphics.texts;
	}

	@Test
	void theTableSpinsTheWheelAndTheHeldItemWinsAfterAHundredTicks() {
		UniqueEnchants.LEDGER.load(owned("minecraft:sharpness#5"));
		hold(new ItemStack(Items.DIAMOND_SWORD));
		useTable();
		assertTrue(frame().containsAll(List.of("LYKKEHJUL", "Sharpness V")));
		// After 99 ticks the item is still plain and the hundredth tick awards the prize, so the
		// spin lasts exactly a hundred ticks.
		tick(99);
		assertTrue(player.getMainHandItem().getEnchantments().isEmpty());
		server.tick();
		assertEquals(Set.of("minecraft:sharpness#5"), CombinedEnchantments.claims(player.getMainHandItem()));
		assertEquals(UniqueEnchants.token(player.getMainHandItem()), UniqueEnchants.LEDGER.snapshot().get("minecraft:sharpness#5"));
		assertEquals("Du vandt Sharpness V", player.overlayMessage().getString());
		assertTrue(frame().isEmpty());
	}

	@Test
	void oversizedWheelsFullLedgersAndHeldStacksGiveNothing() {
		// A buffer that holds only 4097 as its leading var-int must fail to decode.
		RegistryFriendlyByteBuf oversized = new RegistryFriendlyByteBuf().writeVarInt(4097);
		assertThrows(IllegalArgumentException.class, () -> WheelPayload.CODEC.decode(new RegistryFriendlyByteBuf(oversized.toByteArray())));
		UniqueEnchants.LEDGER.load(owned());
		useTable();
		assertEquals("Der er ingen frie enchants tilbage.", player.overlayMessage().getString());
		UniqueEnchants.LEDGER.load(owned("minecraft:sharpness#5"));
		// This is a stack of two with one free claim. After the disconnect no wheel shows, and the
		// claim is still free a hundred ticks later.
		hold(new ItemStack(Items.STICK, 2));
		useTable();
		Minecraft.getInstance().disconnect();
		assertTrue(frame().isEmpty());
		tick(100);
		assertTrue(UniqueEnchants.LEDGER.available("minecraft:sharpness#5"));
	}
}
