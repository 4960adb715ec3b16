// Stand-in for Minecraft's ServerboundPlayerActionPacket.
package net.minecraft.network.protocol.game;

public final class ServerboundPlayerActionPacket {
	public enum Action { START_DESTROY_BLOCK }
}
