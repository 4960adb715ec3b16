// Stand-in for Minecraft's TicketType: how long a chunk ticket keeps its chunks loaded.
package net.minecraft.server.level;

public record TicketType(long timeout, int flags) { }
