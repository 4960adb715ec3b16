// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.level.portal.TeleportTransition;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
	private final NameAndId nameAndId;
	private Component overlayMessage;

	public ServerPlayer(ServerLevel level, NameAndId nameAndId) {
		super(level);
		this.nameAndId = nameAndId;
		uuid = nameAndId.id();
	}

	@Override public ServerLevel level() { return (ServerLevel) super.level(); }
	public NameAndId nameAndId() { return nameAndId; }
	public void sendOverlayMessage(Component message) { overlayMessage = message; }
	public Component overlayMessage() { return overlayMessage; }

	/**
	 * The player is added to the new level but not taken out of the old one, while Minecraft's
	 * teleport moves it.
	 */
	public ServerPlayer teleport(TeleportTransition transition) {
		level = transition.newLevel();
		setPos(transition.position().x, transition.position().y, transition.position().z);
		level.addFreshEntity(this);
		return this;
	}
}
