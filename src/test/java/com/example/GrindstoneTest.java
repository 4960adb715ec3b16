/*
 * Checks that the grindstone moves one chosen enchantment level onto a book that owns the claim,
 * that its screen buttons step through the choices, and that foreign claims, two inputs and stacks
 * give nothing.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class GrindstoneTest extends Host {
	@Test
	void theChosenLevelComesOutAsABookOwningItsClaim() {
		ItemStack sword = owned(Items.DIAMOND_SWORD, "sharpness", 1, "sharpness", 2, "mending", 1);
		GrindstoneMenu menu = grindstone(sword);
		// After menu button 0 the output holds only sharpness#2.
		menu.clickMenuButton(player, 0);
		assertEquals(Set.of("minecraft:sharpness#2"), CombinedEnchantments.claims(menu.getSlot(2).getItem()));
		menu.clicked(2, 0, ClickType.PICKUP, player);
		ItemStack book = menu.getCarried();
		// Taking the book makes it owner of sharpness#2, and the sword keeps its other two claims.
		assertEquals(UniqueEnchants.token(book), UniqueEnchants.LEDGER.snapshot().get("minecraft:sharpness#2"));
		assertEquals(Set.of("minecraft:mending#1", "minecraft:sharpness#1"), CombinedEnchantments.claims(menu.getSlot(0).getItem()));
		assertEquals(1042, server.overworld().events.getLast().type());
		// The output then offers the next part left on the sword, sharpness#1.
		assertEquals(Set.of("minecraft:sharpness#1"), CombinedEnchantments.claims(menu.getSlot(2).getItem()));

		GrindstoneMenu last = grindstone(owned(Items.ENCHANTED_BOOK, "mending", 2));
		// Quick-moving a one-claim book leaves a plain book in the input and puts the extracted
		// mending#2 in inventory slot 8.
		last.clicked(2, 0, ClickType.QUICK_MOVE, player);
		assertTrue(last.getSlot(0).getItem().is(Items.BOOK) && last.getSlot(2).getItem().isEmpty());
		assertEquals(Set.of("minecraft:mending#2"), CombinedEnchantments.claims(player.getInventory().getItem(8)));
	}

	@Test
	void theScreenButtonsStepThroughTheChoices() {
		GrindstoneScreen screen = new GrindstoneScreen(grindstone(owned(Items.DIAMOND_SWORD, "sharpness", 1, "mending", 1)), player.getInventory(), Component.literal("Grindstone"));
		screen.init(Minecraft.getInstance(), 400, 300);
		screen.tick();
		List<Button> buttons = screen.children().stream().map(Button.class::cast).toList();
		// There are three active buttons, all drawn above the screen's top edge.
		assertTrue(buttons.size() == 3 && buttons.stream().allMatch(button -> button.active && button.getY() < screen.getGuiTop()));
		// The middle button names the current choice and its place among the two; pressing the
		// third moves it to 2/2.
		assertEquals("Mending (1/2)", buttons.get(1).getMessage().getString());
		buttons.get(2).onPress();
		screen.tick();
		assertEquals("Sharpness I (2/2)", buttons.get(1).getMessage().getString());
	}

	@Test
	void foreignClaimsTwoInputsAndStacksGiveNothing() {
		ItemStack sword = owned(Items.DIAMOND_SWORD, "sharpness", 1);
		// The ledger names another owner, so taking the output gives nothing.
		UniqueEnchants.LEDGER.load(Map.of("minecraft:sharpness#1", "another item"));
		GrindstoneMenu foreign = grindstone(sword);
		foreign.clicked(2, 0, ClickType.PICKUP, player);
		assertTrue(foreign.getCarried().isEmpty());
		ItemStack stack = owned(Items.ENCHANTED_BOOK, "mending", 1);
		stack.setCount(2);
		// Two inputs, or a stack of two, yield no choices and no output.
		for (GrindstoneMenu menu : List.of(grindstone(sword, owned(Items.ENCHANTED_BOOK, "smite", 1)), grindstone(stack)))
			assertTrue(((SelectiveGrindstone) menu).uniqueenchantsChoices().isEmpty() && menu.getSlot(2).getItem().isEmpty());
	}
}
