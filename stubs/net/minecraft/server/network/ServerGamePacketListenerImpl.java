// Stand-in for Minecraft's ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	private final ServerPlayer player;
	private Component disconnectReason;

	public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
	public Component disconnectReason() { return disconnectReason; }

	/**
	 * Only records the reason and drops the player from the list; no packet is sent.
	 */
	public void disconnect(Component reason) {
		disconnectReason = reason;
		player.level().getServer().getPlayerList().remove(player);
	}
}
