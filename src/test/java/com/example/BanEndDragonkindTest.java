/*
 * Covers Ban kills and login refusal across a restart, the End lock read from the settings file,
 * and two dke behaviours: pickaxe scoring with pillaring and the block key of scan markers.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BanEndDragonkindTest extends Host {
	/**
	 * The same relative path UniqueEnchants.setting reads; it is deleted after each test so
	 * settings do not leak between tests.
	 */
	private static final Path SETTINGS = Path.of("config", "uniqueenchants.properties");
	@AfterEach
	void forgetSettings() throws Exception { Files.deleteIfExists(SETTINGS); }

	@Test
	void aBanWeaponInEitherHandBansItsVictimUntilTheDeadline() {
		ServerPlayer victim = Host.join(server, "Bob");
		hold(new ItemStack(Items.DIAMOND_SWORD));
		// Ban is only on the offhand stick, yet the kill still bans; with no settings file the
		// length is the 60-minute default.
		player.setItemSlot(EquipmentSlot.OFFHAND, Host.enchanted(Items.STICK, "uniqueenchants:ban", 1));
		victim.hurtServer(server.overworld(), player.getMainHandItem().getDamageSource(player), 100);
		assertEquals("Du er bandlyst i 60 minutter mere.", victim.connection.disconnectReason().getString());
		assertTrue(!server.getPlayerList().getPlayers().contains(victim));
		server.stopServer();
		server = Host.start(world);
		// After a restart on the same world the ban is read back from the save file, and login is
		// refused with the same text.
		assertEquals(victim.connection.disconnectReason(), server.getPlayerList().canPlayerLogin(null, victim.nameAndId()));
		// Moving the end into the past lets the same player log in.
		BanEnchantment.BANS.put(victim.getUUID(), System.currentTimeMillis() - 1);
		assertNull(server.getPlayerList().canPlayerLogin(null, victim.nameAndId()));
	}

	@Test
	void theEndStaysLockedUntilItsUnlockTime() throws Exception {
		Files.createDirectories(SETTINGS.getParent());
		Files.writeString(SETTINGS, "end-unlock=" + Instant.now().plusSeconds(60));
		// While the unlock is 60 seconds away, entering the End is refused and teleport returns
		// null; the Nether is not locked.
		assertNull(player.teleport(new TeleportTransition(server.getLevel(Level.END), Vec3.ZERO)));
		assertEquals("End er låst i 60 sekunder mere.", player.overlayMessage().getString());
		assertSame(player, player.teleport(new TeleportTransition(server.getLevel(Level.NETHER), Vec3.ZERO)));
		Files.delete(SETTINGS);
		player.teleport(new TeleportTransition(server.getLevel(Level.END), Vec3.ZERO));
		Files.writeString(SETTINGS, "end-unlock=" + Instant.now().plusSeconds(60));
		// With the lock back on, leaving the End for the overworld still works; only entering is
		// blocked.
		assertSame(player, player.teleport(new TeleportTransition(server.overworld(), Vec3.ZERO)));
	}

	@Test
	void pillaringScoresABrokenBlockAndScanMarkersGetTheNewBlockKey() {
		var score = server.getScoreboard().getOrCreatePlayerScore(player, server.getScoreboard().addObjective("dke.pickaxe"));
		// The score is read after each break: pickaxe with pillaring 0, plain stick 0, pillaring
		// stick 1, as the expression below computes.
		for (ItemStack tool : new ItemStack[] {Host.enchanted(Items.DIAMOND_PICKAXE, "dke:pillaring", 1), new ItemStack(Items.STICK), Host.enchanted(Items.STICK, "dke:pillaring", 1)}) {
			hold(tool);
			server.overworld().setBlock(BlockPos.containing(0, 60, 0), Blocks.STONE.defaultBlockState(), 3);
			player.gameMode.destroyBlock(BlockPos.containing(0, 60, 0));
			assertEquals(tool.is(Items.STICK) && !tool.getEnchantments().isEmpty() ? 1 : 0, score.get());
		}

		for (String tag : new String[] {"dke.scan", "other"}) {
			CompoundTag summon = new CompoundTag(), state = new CompoundTag();
			ListTag tags = new ListTag();
			tags.add(StringTag.valueOf(tag));
			state.putString("Name", "minecraft:diamond_ore");
			summon.put("Tags", tags);
			summon.put("block_state", state);
			// createEntity gets the summon tag that holds state, so the check below reads state
			// after the entity was made from it.
			SummonCommand.createEntity(new CommandSourceStack(server.overworld()), new Holder.Reference<>(null, EntityType.BLOCK_DISPLAY), Vec3.ZERO, summon, true);
			// A dke.scan marker has its Name key replaced by id; any other tag keeps Name.
			assertEquals(tag.equals("dke.scan") ? "id" : "Name", state.entrySet().iterator().next().getKey());
		}
	}
}
