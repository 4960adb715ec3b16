/*
 * Starts a game session for each test. start runs StandInLoader.startGame and then a
 * MinecraftServer on the given folder. join puts a named player in the overworld and makes it the
 * client's player. Subclasses get a fresh server and player through the BeforeEach and AfterEach
 * pair. The other helpers hold stacks, tick the server, open anvil and grindstone menus, and build
 * enchanted or owned stacks from the enchantment registry.
 */
package com.example;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// Drives the stand-in host as the game does: the mod's entrypoints once, then a server on a fresh
// world with a player joined, and items.
abstract class Host {
	/**
	 * JUnit injects a new temporary directory for each test before BeforeEach runs, so every
	 * server starts on an empty world folder.
	 */
	@TempDir Path world;
	MinecraftServer server;
	ServerPlayer player;

	@BeforeEach
	void startServer() {
		server = start(world);
		player = join(server, "Alex");
	}

	@AfterEach
	void stopServer() { server.stopServer(); }

	static MinecraftServer start(Path world) {
		StandInLoader.startGame();
		MinecraftServer server = new MinecraftServer(world);
		server.start();
		return server;
	}

	static ServerPlayer join(MinecraftServer server, String name) {
		// nameUUIDFromBytes is deterministic, so a name such as Alex gives the same UUID in every
		// run.
		ServerPlayer player = new ServerPlayer(server.overworld(), new NameAndId(UUID.nameUUIDFromBytes(name.getBytes()), name));
		server.getPlayerList().placeNewPlayer(player);
		// The stub networking delivers server payloads only to this client player, and canSend
		// needs it to be set, so the last player joined is the one that gets payloads.
		Minecraft.getInstance().player = player;
		return player;
	}

	ItemStack hold(ItemStack stack) {
		player.setItemSlot(EquipmentSlot.MAINHAND, stack);
		return stack;
	}

	void tick(int ticks) { for (int i = 0; i < ticks; i++) server.tick(); }

	AnvilMenu anvil(ItemStack left, ItemStack right) {
		AnvilMenu menu = new AnvilMenu(1, player.getInventory());
		menu.getSlot(0).set(left);
		menu.getSlot(1).set(right);
		return menu;
	}

	GrindstoneMenu grindstone(ItemStack... inputs) {
		// Inputs fill slots from 0 in order, and tests click slot 2 as the output. Unlike anvil,
		// this menu becomes the player's open container.
		GrindstoneMenu menu = new GrindstoneMenu(1, player.getInventory(), ContainerLevelAccess.create(server.overworld(), BlockPos.containing(0, 64, 0)));
		for (int i = 0; i < inputs.length; i++) menu.getSlot(i).set(inputs[i]);
		player.containerMenu = menu;
		return menu;
	}

	static Holder<Enchantment> enchantment(String id) {
		// An id without a namespace, such as sharpness, parses into minecraft. An unknown id
		// throws NoSuchElementException from orElseThrow.
		return RegistryAccess.get().lookupOrThrow(Registries.ENCHANTMENT).get(Identifier.parse(id)).orElseThrow();
	}

	// A stack of the item with the enchantment levels given as id, level, id, level...
	static ItemStack enchanted(Item item, Object... levels) {
		ItemStack stack = new ItemStack(item);
		ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
		// The arguments must alternate String and Integer. An odd count fails at levels[i + 1],
		// and a wrong type throws ClassCastException. For example, STICK, lure, 1, loyalty, 1 sets
		// two enchantments.
		for (int i = 0; i < levels.length; i += 2) enchantments.set(enchantment((String) levels[i]), (Integer) levels[i + 1]);
		EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
		return stack;
	}

	// An acquired stack owning its levels, given as id, level, id, level...
	static ItemStack owned(Item item, Object... levels) {
		ItemStack stack = new ItemStack(item);
		for (int i = 0; i < levels.length; i += 2) CombinedEnchantments.add(stack, enchantment((String) levels[i]), (Integer) levels[i + 1]);
		UniqueEnchants.activate(stack);
		// The claims are recorded after activate, under the token the stack has at that point, so
		// the ledger owner matches UniqueEnchants.token for the stack.
		CombinedEnchantments.claims(stack).forEach(claim -> UniqueEnchants.LEDGER.claim(claim, UniqueEnchants.token(stack)));
		return stack;
	}
}
