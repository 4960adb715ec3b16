package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldIndexTest {
	private static ListTag list(ItemStack... stacks) {
		ListTag list = new ListTag();
		for (ItemStack stack : stacks) list.add(stack.save());
		return list;
	}

	private static CompoundTag data(ListTag items, int index) {
		// Missing components or custom data read as empty tags, so only the getString and
		// getBoolean calls that follow throw on a missing key.
		return ((CompoundTag) items.get(index)).getCompoundOrEmpty("components").getCompoundOrEmpty("minecraft:custom_data");
	}

	private static RegionFile region(Path folder) throws Exception {
		// The final true makes the region file write synchronously, so the chunk is on disk before
		// the server reads it.
		return new RegionFile(new RegionStorageInfo("test", Level.OVERWORLD, "region"), folder.resolve("r.0.0.mca"), folder, true);
	}

	@Test
	void startIndexesTheSavedWorldAndRestartKeepsTheOwners(@TempDir Path world) throws Exception {
		Path players = Files.createDirectories(world.resolve("playerdata")), regions = Files.createDirectories(world.resolve("region"));
		ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE), book = Host.enchanted(Items.ENCHANTED_BOOK, "mending", 1);
		CombinedEnchantments.add(pickaxe, Host.enchantment("efficiency"), 1);
		CombinedEnchantments.add(pickaxe, Host.enchantment("efficiency"), 2);
		// Both stacks carry the same owner tag, "shared".
		for (ItemStack stack : List.of(pickaxe, book)) CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putString("uniqueenchants_owner", "shared"));
		CompoundTag player = new CompoundTag(), chest = new CompoundTag(), chunk = new CompoundTag();
		player.put("Inventory", list(pickaxe, book));
		// The ender chest sword has no owner tag.
		player.put("EnderItems", list(Host.enchanted(Items.DIAMOND_SWORD, "sharpness", 2)));
		NbtIo.writeCompressed(player, players.resolve("alex.dat"));
		// A chest in chunk 0, 0, indexed from the region file rather than from player data.
		chest.put("Items", list(Host.enchanted(Items.DIAMOND_SWORD, "sharpness", 3), Host.enchanted(Items.ENCHANTED_BOOK, "mending", 2)));
		ListTag blockEntities = new ListTag();
		blockEntities.add(chest);
		chunk.put("block_entities", blockEntities);
		try (var file = region(regions); var out = file.getChunkDataOutputStream(new ChunkPos(0, 0))) {
			NbtIo.write(chunk, out);
		}

		// Starting the server indexes everything saved, and stopping it writes the results back.
		Host.start(world).stopServer();
		var owners = UniqueEnchants.LEDGER.snapshot();
		CompoundTag saved = NbtIo.readCompressed(players.resolve("alex.dat"), NbtAccounter.unlimitedHeap());
		ListTag inventory = saved.getList("Inventory").orElseThrow(), ender = saved.getList("EnderItems").orElseThrow();
		String sword = data(ender, 0).getString("uniqueenchants_owner").orElseThrow(), fresh = data(inventory, 1).getString("uniqueenchants_owner").orElseThrow();
		assertTrue(data(ender, 0).getBoolean("uniqueenchants_acquired").orElseThrow());
		// The book named "shared" as well but comes out with its own token, different from the
		// sword's.
		assertFalse(fresh.equals("shared") || fresh.equals(sword));
		// The chest's sharpness III and mending II own no claim.
		assertEquals(Map.of("minecraft:sharpness#2", sword, "minecraft:efficiency#1", "shared", "minecraft:efficiency#2", "shared", "minecraft:mending#1", fresh), owners);
		try (var file = region(regions); var in = file.getChunkDataInputStream(new ChunkPos(0, 0))) {
			ListTag items = ((CompoundTag) NbtIo.read(in).getList("block_entities").orElseThrow().get(0)).getList("Items").orElseThrow();
			// The chest sword loses its enchantments, while the chest book keeps its stored ones.
			assertFalse(((CompoundTag) items.get(0)).getCompoundOrEmpty("components").contains("minecraft:enchantments"));
			assertTrue(((CompoundTag) items.get(1)).getCompoundOrEmpty("components").contains("minecraft:stored_enchantments"));
		}
		// Every rewritten file keeps a backup beside it.
		assertTrue(Files.exists(players.resolve("alex.dat.uniqueenchants-backup")) && Files.exists(regions.resolve("r.0.0.mca.uniqueenchants-backup")));

		// A second start over the rewritten world gives the same ledger.
		Host.start(world).stopServer();
		assertEquals(owners, UniqueEnchants.LEDGER.snapshot());
	}

	@Test
	void craftedItemsAreAcquiredAndLostOnesFreeTheirClaimsOnTheServerThread(@TempDir Path world) throws Exception {
		MinecraftServer server = Host.start(world);
		var player = Host.join(server, "Alex");
		ItemStack sword = Host.enchanted(Items.DIAMOND_SWORD, "sharpness", 1);
		sword.onCraftedBy(player, 1);
		assertTrue(UniqueEnchants.acquired(sword));
		UniqueEnchants.LEDGER.claim("minecraft:sharpness#1", UniqueEnchants.token(sword));
		// A copy shrunk off the server thread does not free the claim.
		Thread other = new Thread(() -> sword.copy().shrink(1));
		other.start();
		other.join();
		server.tick();
		player.getInventory().setItem(0, sword.copy());
		// Dropping the stack and picking it up again keeps the claim taken.
		ItemEntity dropped = new ItemEntity(server.overworld(), 0, 0, 0, player.getInventory().removeFromSelected(true));
		server.overworld().addFreshEntity(dropped);
		server.tick();
		player.getInventory().add(dropped.getItem());
		server.tick();
		assertFalse(UniqueEnchants.LEDGER.available("minecraft:sharpness#1"));
		// Each loss in turn: a dropped entity discarded, the inventory cleared, the stack shrunk
		// to zero.
		List<Runnable> losses = List.of(() -> new ItemEntity(server.overworld(), 0, 0, 0, player.getInventory().removeFromSelected(true)).discard(),
			() -> { player.getInventory().setItem(0, sword); player.getInventory().clearContent(); }, () -> sword.shrink(1));
		for (Runnable loss : losses) {
			// The previous loss freed the claim, so it is taken again first.
			UniqueEnchants.LEDGER.claim("minecraft:sharpness#1", UniqueEnchants.token(sword));
			loss.run();
			server.tick();
			assertTrue(UniqueEnchants.LEDGER.available("minecraft:sharpness#1"));
		}
		server.stopServer();
	}

	@Test
	void anUnreadableFileStopsTheStart(@TempDir Path world) throws Exception {
		Files.writeString(Files.createDirectories(world.resolve("playerdata")).resolve("broken.dat"), "not nbt");
		// A player file that is not NBT stops the start with an exception.
		var error = assertThrows(IllegalStateException.class, () -> Host.start(world));
		assertTrue(error.getMessage().contains("refusing an incomplete uniqueness registry"));
	}
}
