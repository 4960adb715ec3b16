// Stand-in for Minecraft's MultiPlayerGameMode; client and server share the menu in this one-process host.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;
	private boolean destroying;

	public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }
	public boolean isDestroying() { return destroying; }
	public void startDestroyBlock() { destroying = true; }
	public void stopDestroyBlock() { destroying = false; }

	public void handleInventoryButtonClick(int containerId, int button) {
		var menu = minecraft.player.containerMenu;
		// This calls the menu directly, while Minecraft sends a packet to the server instead.
		if (menu != null && menu.containerId == containerId) menu.clickMenuButton(minecraft.player, button);
	}
}
