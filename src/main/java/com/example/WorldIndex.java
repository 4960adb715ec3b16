/*
 * Rebuilds, from a saved world's files, the registry that maps each enchantment-and-level key to
 * one owning item token. It walks every file, reading player data files and region or entity
 * chunks, and visits their NBT recursively to find items. The visit may strip enchantments from
 * items that were never acquired, mark carried items as acquired, and give each item a distinct
 * owner token. A file that changes is backed up once and then rewritten. The instance collects
 * candidate tokens per key; afterwards each key keeps its previous owner when that owner is still
 * found, otherwise it takes the first token found.
 */
package com.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

import org.slf4j.LoggerFactory;

public final class WorldIndex {
	private final Map<String, List<String>> candidates = new TreeMap<>();
	private final Set<String> physicalTokens = new HashSet<>();

	public static void rebuild(MinecraftServer server, Path world) {
		// The current snapshot is passed in so existing owners survive the rebuild; the result
		// then replaces the ledger contents, and the ledger is saved.
		UniqueEnchants.LEDGER.load(index(world, UniqueEnchants.LEDGER.snapshot()));
		UniqueEnchants.save();
	}

	public static Map<String, String> index(Path world, Map<String, String> previous) {
		WorldIndex indexer = new WorldIndex();
		try (Stream<Path> files = Files.walk(world)) {
			// Sorting fixes the visiting order, which decides which item keeps a duplicated token
			// and which token getFirst() picks.
			for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
				String directory = file.getParent().getFileName().toString();
				String name = file.getFileName().toString();
				if (directory.equals("playerdata") && name.endsWith(".dat")) {
					CompoundTag player = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
					if (indexer.visitPlayer(player)) {
						var backup = file.resolveSibling(name + ".uniqueenchants-backup");
						// A backup is made only when none exists, so the earliest copy is kept
						// across repeated indexing.
						if (!Files.exists(backup)) Files.copy(file, backup);
						// Writing to a temporary file and then moving it over the original leaves
						// the original untouched if the write fails.
						var temporary = file.resolveSibling(name + ".uniqueenchants-tmp");
						NbtIo.writeCompressed(player, temporary);
						Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
					}
					continue;
				}
				// Only files named like r.-1.2.mca inside a region or entities directory are read;
				// splitting on dots then gives regionX -1 and regionZ 2.
				if ((!directory.equals("region") && !directory.equals("entities")) || !name.matches("r\\.-?\\d+\\.-?\\d+\\.mca")) continue;
				String[] position = name.split("\\.");
				int regionX = Integer.parseInt(position[1]), regionZ = Integer.parseInt(position[2]);
				try (var region = new RegionFile(
						new RegionStorageInfo("uniqueenchants-index", Level.OVERWORLD, directory),
						file, file.getParent(), true)) {
					boolean changed = false;
					for (int x = 0; x < 32; x++) {
						for (int z = 0; z < 32; z++) {
							// A region holds 32 by 32 chunks, so region -1 with local x 0 gives
							// chunk x -32.
							var chunk = new ChunkPos(regionX * 32 + x, regionZ * 32 + z);
							if (!region.hasChunk(chunk)) continue;
							CompoundTag tag;
							try (var input = region.getChunkDataInputStream(chunk)) {
								if (input == null) continue;
								tag = NbtIo.read(input);
							}
							// Chunk contents are visited as not carried, so their items are
							// stripped unless already marked acquired.
							if (indexer.visit(tag, 0, false)) {
								// Back up the region file once, before its first chunk is rewritten
								if (!changed) {
									// Buffered region data is flushed so the backup copy matches
									// the file's contents.
									region.flush();
									var backup = file.resolveSibling(name + ".uniqueenchants-backup");
									if (!Files.exists(backup)) Files.copy(file, backup);
									changed = true;
								}
								try (var output = region.getChunkDataOutputStream(chunk)) {
									NbtIo.write(tag, output);
								}
							}
						}
					}
				}
			}
		} catch (IOException exception) {
			// Any read or write failure aborts the whole index instead of returning a partial
			// registry.
			throw new IllegalStateException("Cannot index saved enchantments; refusing an incomplete uniqueness registry", exception);
		}
		Map<String, String> rebuilt = new TreeMap<>();
		indexer.candidates.forEach((enchantment, tokens) -> {
			String old = previous.get(enchantment);
			// An absent previous owner (null) is never among the tokens, so the first token in
			// discovery order is used.
			rebuilt.put(enchantment, tokens.contains(old) ? old : tokens.getFirst());
		});
		LoggerFactory.getLogger("uniqueenchants").info("Indexed {} physical enchanted items, {} unique enchantments", indexer.physicalTokens.size(), rebuilt.size());
		return rebuilt;
	}

	private boolean visitPlayer(CompoundTag player) {
		boolean changed = false;
		// Only top-level entries named exactly Inventory, equipment or EnderItems count as
		// carried; every other player entry is visited as not carried.
		for (var entry : player.entrySet()) changed |= visit(entry.getValue(), 1, entry.getKey().matches("Inventory|equipment|EnderItems"));
		return changed;
	}

	private boolean visit(Tag tag, int depth, boolean carried) {
		// The depth limit throws an unchecked exception, which passes straight out of index rather
		// than through the IOException wrapper.
		if (depth > 256) throw new IllegalStateException("NBT nesting too deep to index safely");
		boolean changed = false;
		if (tag instanceof CompoundTag value) {
			// A compound counts as an item when its id has a namespace colon and it has both count
			// and components.
			boolean item = value.getString("id").orElse("").contains(":") && value.contains("count") && value.contains("components");
			if (item) {
				CompoundTag components = value.getCompoundOrEmpty("components");
				Set<String> enchantments = new TreeSet<>();
				// Items never acquired by a player lose their enchantments (books keep theirs)
				if (!carried && !value.getString("id").orElse("").equals("minecraft:enchanted_book")
						&& !components.getCompoundOrEmpty("minecraft:custom_data").getBoolean("uniqueenchants_acquired").orElse(false)) {
					for (String key : List.of("minecraft:enchantments", "minecraft:stored_enchantments")) {
						if (components.contains(key)) { components.remove(key); changed = true; }
					}
					CompoundTag data = components.getCompoundOrEmpty("minecraft:custom_data");
					if (data.contains("uniqueenchants_levels")) {
						data.remove("uniqueenchants_levels");
						components.put("minecraft:custom_data", data);
						changed = true;
					}
					value.put("components", components);
				}
				// Enchanted books hold their enchantments under stored_enchantments, other items
				// under enchantments.
				String enchanted = value.getString("id").orElse("").equals("minecraft:enchanted_book") ? "minecraft:stored_enchantments" : "minecraft:enchantments";
				CompoundTag itemEnchantments = components.getCompoundOrEmpty(enchanted);
				// Accepts both shapes, a nested levels map or a flat map of enchantment to level.
				if (itemEnchantments.contains("levels")) itemEnchantments = itemEnchantments.getCompoundOrEmpty("levels");
				for (var enchantment : itemEnchantments.entrySet()) {
					if (enchantment.getValue() instanceof NumericTag levelTag && levelTag.intValue() > 0) {
						CompoundTag stored = components.getCompoundOrEmpty("minecraft:custom_data").getCompoundOrEmpty("uniqueenchants_levels");
						// Stored levels are limited to 1..255 and de-duplicated.
						int[] storedLevels = Arrays.stream(stored.getIntArray(enchantment.getKey()).orElse(new int[0])).filter(level -> level > 0 && level <= 255).distinct().toArray();
						// Stored component levels count only when they add up to the actual level
						if (storedLevels.length > 0 && Math.min(255, Arrays.stream(storedLevels).sum()) == levelTag.intValue()) {
							// For example, stored levels [2, 3] on an actual level 5 yield keys
							// name#2 and name#3; any mismatch yields the single key name#5.
							for (int level : storedLevels) enchantments.add(enchantment.getKey() + "#" + level);
						} else enchantments.add(enchantment.getKey() + "#" + levelTag.intValue());
					}
				}
				// Only items that are carried or were already marked acquired enter the registry.
				if (!enchantments.isEmpty() && (carried || components.getCompoundOrEmpty("minecraft:custom_data").getBoolean("uniqueenchants_acquired").orElse(false))) {
					CompoundTag custom = components.getCompoundOrEmpty("minecraft:custom_data");
					String token = custom.getString("uniqueenchants_owner").orElse("");
					if (!custom.getBoolean("uniqueenchants_acquired").orElse(false)) {
						custom.putBoolean("uniqueenchants_acquired", true);
						components.put("minecraft:custom_data", custom);
						value.put("components", components);
						changed = true;
					}
					// Missing or duplicated tokens get a fresh one so each physical item is distinct
					if (token.isEmpty() || physicalTokens.contains(token)) {
						token = UUID.randomUUID().toString();
						custom.putString("uniqueenchants_owner", token);
						components.put("minecraft:custom_data", custom);
						value.put("components", components);
						changed = true;
					}
					physicalTokens.add(token);
					// The same token is added under every key the item holds.
					for (String enchantment : enchantments) candidates.computeIfAbsent(enchantment, ignored -> new ArrayList<>()).add(token);
				}
			}
			// Children under weapon, Offers and offers are skipped, so items there are neither
			// indexed nor stripped; all other children, including an item's own nested contents,
			// inherit the carried flag.
			for (var child : value.entrySet()) {
				if (!child.getKey().equals("weapon") && !child.getKey().equals("Offers") && !child.getKey().equals("offers"))
					changed |= visit(child.getValue(), depth + 1, carried);
			}
		} else if (tag instanceof ListTag values) {
			for (Tag child : values) changed |= visit(child, depth + 1, carried);
		}
		return changed;
	}
}
