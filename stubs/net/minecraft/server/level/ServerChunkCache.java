// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
	/**
	 * Does nothing here; a real ticket keeps the chunks around it loaded.
	 */
	public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) { }
}
