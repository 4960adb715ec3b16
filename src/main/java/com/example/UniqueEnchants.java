/*
 * Keeps each enchantment level, a claim such as minecraft:sharpness#2, on at most one item, named
 * by an owner token in its custom data, and gives out free claims through an enchanting-table
 * wheel. At server start the world's save file fills LEDGER and BanEnchantment.BANS, and save
 * writes both back. A table click starts a roll, and award later hands its prize to the single
 * main-hand item. Tokens of stacks destroyed on the server thread are noted, and at each tick's
 * end freeLost releases the claims of noted tokens no scanned stack still carries.
 */
package com.example;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;

public final class UniqueEnchants implements ModInitializer {
	public static final Ledger LEDGER = new Ledger();
	private static final String SAVE_FILE = "uniqueenchants.properties";
	/**
	 * Null before start and after stop, when save writes nothing and onlinePlayers is empty.
	 */
	private static volatile MinecraftServer server;
	// Wheel of fortune rolls running on the server, by player: the prize and the tick it is handed out.
	private record Roll(Holder<Enchantment> enchantment, int level, int end) {
	}
	/**
	 * Weakly keyed by player, one roll each, so a second table click replaces the running roll.
	 */
	private static final Map<ServerPlayer, Roll> ROLLS = new WeakHashMap<>();
	// Owner tokens of emptied stacks; freed at the end of the tick unless a stack still carries them.
	private static final Set<String> NOTED = new HashSet<>();

	@Override
	public void onInitialize() {
		OrbitalSword.register();
		ProtectedGear.register();
		DragonkindCompatibility.register();
		PayloadTypeRegistry.clientboundPlay().register(WheelPayload.TYPE, WheelPayload.CODEC);
		ServerLivingEntityEvents.AFTER_DEATH.register(BanEnchantment::killed);
		ServerLifecycleEvents.SERVER_STARTING.register(started -> {
			server = started;
			Path world = started.getWorldPath(LevelResource.ROOT);
			Map<String, String> claims = new TreeMap<>();
			// Cleared before loading, so bans from a previously started world do not carry over.
			BanEnchantment.BANS.clear();
			// A missing save file reads as empty, so a new world starts with no claims and no
			// bans.
			Properties saved = read(world.resolve(SAVE_FILE));
			// Claim keys always end in #level; the other keys are banned players' ids
			saved.stringPropertyNames().forEach(key -> {
				// Example: minecraft:sharpness#2 goes to the ledger; a key without # must parse as
				// a UUID with a numeric value.
				if (key.contains("#")) claims.put(key, saved.getProperty(key));
				else BanEnchantment.BANS.put(UUID.fromString(key), Long.parseLong(saved.getProperty(key)));
			});
			LEDGER.load(claims);
			WorldIndex.rebuild(started, world);
		});
		// Only a server player clicking an enchanting table rolls; any other click returns PASS so
		// normal handling continues.
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> player instanceof ServerPlayer rolling
				&& level.getBlockState(hit.getBlockPos()).is(Blocks.ENCHANTING_TABLE) ? roll(rolling) : InteractionResult.PASS);
		ServerTickEvents.END_SERVER_TICK.register(UniqueEnchants::award);
		ServerTickEvents.END_SERVER_TICK.register(UniqueEnchants::freeLost);
		ServerLifecycleEvents.SERVER_STOPPED.register(stopped -> {
			// Saved before server is cleared, because save does nothing without a server.
			save();
			server = null;
		});
	}

	// The wheel holds every free claim, in key then level order; the prize is handed out 100 ticks later.
	private static InteractionResult roll(ServerPlayer player) {
		List<Roll> free = new ArrayList<>();
		// Sorted by key text for a fixed order; an enchantment with max level 3 offers #1, #2 and
		// #3, each only while free.
		player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements().sorted(Comparator.comparing(UniqueEnchants::key)).forEach(enchantment -> {
			for (int level = 1; level <= enchantment.value().getMaxLevel(); level++)
				if (LEDGER.available(claimKey(enchantment, level))) free.add(new Roll(enchantment, level, 0));
		});
		if (free.isEmpty()) {
			player.sendOverlayMessage(Component.literal("Der er ingen frie enchants tilbage."));
			return InteractionResult.SUCCESS;
		}
		int winner = player.getRandom().nextInt(free.size());
		// The prize is fixed now, but whether it is still free is checked again when the roll
		// ends.
		ROLLS.put(player, new Roll(free.get(winner).enchantment(), free.get(winner).level(), player.level().getServer().getTickCount() + 100));
		// The client gets every prize name, the winner's index and the 100-tick length.
		ServerPlayNetworking.send(player, new WheelPayload(free.stream().map(prize -> Enchantment.getFullname(prize.enchantment(), prize.level())).toList(), winner, 100));
		return InteractionResult.SUCCESS;
	}

	private static void award(MinecraftServer current) {
		ROLLS.entrySet().removeIf(entry -> {
			Roll roll = entry.getValue();
			if (current.getTickCount() < roll.end()) return false;
			// The prize goes to whatever the main hand holds when the roll ends, not to what it
			// held at the click.
			ItemStack stack = entry.getKey().getMainHandItem();
			String claim = claimKey(roll.enchantment(), roll.level());
			// Needs a stack of exactly one item and a claim that is still free; otherwise the
			// prize is dropped, but the roll still ends.
			if (stack.getCount() == 1 && LEDGER.available(claim)) {
				CombinedEnchantments.add(stack, roll.enchantment(), roll.level());
				ItemActions.prepare(stack);
				// activate gives the stack a token before claim reads it, so the claim never goes
				// to an empty owner.
				activate(stack);
				LEDGER.claim(claim, token(stack));
				save();
				entry.getKey().sendOverlayMessage(Component.literal("Du vandt ").append(Enchantment.getFullname(roll.enchantment(), roll.level())));
			}
			// An empty payload ends the client's wheel; it is sent after wins and losses alike.
			ServerPlayNetworking.send(entry.getKey(), new WheelPayload(List.of(), 0, 0));
			return true;
		});
	}

	public static String key(Holder<Enchantment> enchantment) {
		return enchantment.unwrapKey().map(key -> key.identifier().toString()).orElse("");
	}

	public static String claimKey(Holder<Enchantment> enchantment, int level) {
		return key(enchantment) + "#" + level;
	}

	public static String token(ItemStack stack) {
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("uniqueenchants_owner").orElse("");
	}

	public static String identify(ItemStack stack) {
		// A new random UUID is written only when none exists, so repeated calls keep the first
		// token.
		if (token(stack).isEmpty()) {
			String token = UUID.randomUUID().toString();
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString("uniqueenchants_owner", token));
		}
		return token(stack);
	}

	public static boolean acquired(ItemStack stack) {
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("uniqueenchants_acquired").orElse(false);
	}

	public static void activate(ItemStack stack) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean("uniqueenchants_acquired", true));
		identify(stack);
	}

	public static void transfer(ItemStack from, ItemStack to) {
		String source = token(from), target = token(to);
		// A stack without a token has no claims to move.
		if (source.isEmpty()) return;
		// Walks a copy because each LEDGER.transfer changes the live map; replace moves a claim
		// only while from still owns it.
		LEDGER.snapshot().forEach((claim, owner) -> {
			if (owner.equals(source)) LEDGER.transfer(claim, source, target);
		});
	}

	public static void destroyed(ItemStack stack) {
		// Nothing is noted off the server thread or with no server; claims are not freed yet,
		// since the token may still be on another stack.
		String owner = onServerThread() ? token(stack) : "";
		if (!owner.isEmpty()) NOTED.add(owner);
	}

	// Held as ItemEntityMixin counts holders, or in an online player's inventory or open menu.
	private static void freeLost(MinecraftServer current) {
		if (NOTED.isEmpty()) return;
		List<ItemStack> held = new ArrayList<>();
		for (ServerPlayer player : current.getPlayerList().getPlayers()) {
			for (int i = 0; i < player.getInventory().getContainerSize(); i++) held.add(player.getInventory().getItem(i));
			player.containerMenu.slots.forEach(slot -> held.add(slot.getItem()));
			held.add(player.containerMenu.getCarried());
		}
		// Covers every entity in every level: dropped items, arrows' pickup stacks, framed items,
		// entity containers and living equipment.
		for (var level : current.getAllLevels()) for (Entity entity : level.getAllEntities()) {
			if (entity instanceof ItemEntity item) held.add(item.getItem());
			if (entity instanceof AbstractArrow arrow) held.add(arrow.getPickupItemStackOrigin());
			if (entity instanceof ItemFrame frame) held.add(frame.getItem());
			if (entity instanceof Container container) for (int i = 0; i < container.getContainerSize(); i++) held.add(container.getItem(i));
			if (entity instanceof LivingEntity living) for (var slot : EquipmentSlot.VALUES) held.add(living.getItemBySlot(slot));
		}
		// A token found on any non-empty stack is kept; empty stacks are skipped.
		held.forEach(stack -> { if (!stack.isEmpty()) NOTED.remove(token(stack)); });
		// Each remaining token loses all its claims, which the wheel can then offer again.
		NOTED.forEach(LEDGER::release);
		NOTED.clear();
	}

	// Live form of the rule in WorldIndex.visit: a non-book item never acquired loses its enchantments.
	public static void removeGeneratedEnchantments(ItemStack stack) {
		// && binds tighter than ||, so the last test means neither enchantments nor stored
		// enchantments; enchanted books and acquired stacks keep theirs.
		if (stack.isEmpty() || stack.is(Items.ENCHANTED_BOOK) || acquired(stack) || stack.getEnchantments().isEmpty()
				&& stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty()) return;
		stack.set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		stack.remove(DataComponents.STORED_ENCHANTMENTS);
		ItemActions.clearAdded(stack);
	}

	public static boolean onServerThread() {
		MinecraftServer current = server;
		return current != null && current.isSameThread();
	}

	/**
	 * Synchronized so two saves never write the file at once.
	 */
	public static synchronized void save() {
		MinecraftServer current = server;
		if (current == null) return;
		Properties saved = new Properties();
		// Claim keys contain # and ban keys are UUIDs, which is how the start-up load tells them
		// apart.
		saved.putAll(LEDGER.snapshot());
		BanEnchantment.BANS.forEach((id, until) -> saved.setProperty(id.toString(), Long.toString(until)));
		Path file = current.getWorldPath(LevelResource.ROOT).resolve(SAVE_FILE);
		try (Writer out = Files.newBufferedWriter(file)) {
			saved.store(out, "uniqueenchants: enchantment claim -> owner token, banned player -> ban end (epoch ms)");
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot save the uniqueness registry", exception);
		}
	}

	public static List<ServerPlayer> onlinePlayers() {
		MinecraftServer current = server;
		return current == null ? List.of() : current.getPlayerList().getPlayers();
	}

	// Milliseconds until the end-unlock instant of the settings file; 0 when unset or past.
	public static long endLockRemaining() {
		String unlock = setting("end-unlock");
		// Instant.parse needs ISO-8601 instant text and throws otherwise; an unlock 60 seconds
		// ahead gives about 60,000, and one already past gives 0.
		return unlock == null ? 0 : Math.max(0, Instant.parse(unlock.trim()).toEpochMilli() - System.currentTimeMillis());
	}

	static String setting(String key) {
		// Re-read from config under the working directory on every call, so edits apply without a
		// restart; a missing file or key gives null.
		return read(Path.of("config", "uniqueenchants.properties")).getProperty(key);
	}

	private static Properties read(Path file) {
		Properties properties = new Properties();
		if (Files.exists(file)) {
			try (Reader in = Files.newBufferedReader(file)) {
				properties.load(in);
			} catch (IOException exception) {
				throw new IllegalStateException("Cannot read " + file, exception);
			}
		}
		return properties;
	}
}
