// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) { this.server = server; }
	public MinecraftServer getServer() { return server; }
	/**
	 * Returns a copy, so callers such as stopServer may remove players while looping; Minecraft
	 * returns its live list.
	 */
	public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

	// The reason a login is refused, or null when it may pass.
	public Component canPlayerLogin(SocketAddress address, NameAndId player) { return null; }

	public void placeNewPlayer(ServerPlayer player) {
		players.add(player);
		player.level().addFreshEntity(player);
	}

	public void remove(ServerPlayer player) {
		players.remove(player);
		player.remove(ServerPlayer.RemovalReason.UNLOADED_WITH_PLAYER);
	}
}
