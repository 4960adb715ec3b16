// Stand-in for Minecraft's client; in this one-process host its player is the server's player.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Font font = new Font();
	public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
	public ServerPlayer player;

	public static Minecraft getInstance() { return INSTANCE; }

	public boolean startAttack() { return player != null; }

	public void continueAttack(boolean onLeftClick) {
		// Only sets the game mode's destroying flag; Minecraft's client also checks what the
		// player is aiming at before breaking anything.
		if (onLeftClick && player != null) gameMode.startDestroyBlock();
	}

	public void disconnect() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), this);
		player = null;
	}
}
