// Stand-in for Minecraft's integrated server; Fabric's lifecycle events fire at start and stop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
	private static final String[] LOOT_TABLES = {"chests/end_city_treasure", "chests/simple_dungeon"};
	private final Path worldFolder;
	private final PlayerList playerList = new PlayerList(this);
	private final Scoreboard scoreboard = new Scoreboard();
	private final GameRules gameRules = new GameRules();
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final Map<Identifier, LootTable> lootTables = new LinkedHashMap<>();
	private Thread serverThread;
	private int tickCount;

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		for (var dimension : new ResourceKey[] {Level.OVERWORLD, Level.NETHER, Level.END})
			levels.put(dimension, new ServerLevel(this, dimension));
	}

	/**
	 * Builds only the two listed loot tables, empty apart from what Fabric's modify event adds,
	 * and fires SERVER_STARTING but never SERVER_STARTED as a real server does.
	 */
	public void start() {
		serverThread = Thread.currentThread();
		for (String path : LOOT_TABLES) {
			var key = ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(path));
			LootTable.Builder builder = LootTable.lootTable();
			LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, LootTableSource.VANILLA, RegistryAccess.get());
			lootTables.put(key.identifier(), builder.build());
		}
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
	}

	/**
	 * Fires END_SERVER_TICK only, without the START_SERVER_TICK event a real tick also fires.
	 */
	public void tick() {
		tickCount++;
		levels.values().forEach(ServerLevel::tick);
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	/**
	 * Fires SERVER_STOPPED without the SERVER_STOPPING event a real server fires first.
	 */
	public void stopServer() {
		playerList.getPlayers().forEach(playerList::remove);
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
		serverThread = null;
	}

	public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()).normalize(); }
	public boolean isSameThread() { return Thread.currentThread() == serverThread; }
	public int getTickCount() { return tickCount; }
	public PlayerList getPlayerList() { return playerList; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public GameRules getGameRules() { return gameRules; }
	public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
	public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
	public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
	public LootTable getLootTable(Identifier id) { return lootTables.get(id); }
}
