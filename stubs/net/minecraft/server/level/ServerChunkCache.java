// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
	public record Ticket(TicketType type, ChunkPos pos, int radius) { }
	public final List<Ticket> tickets = new ArrayList<>();

	public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) { tickets.add(new Ticket(type, pos, radius)); }
}
