// Stand-in for Fabric API's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
	public interface ServerStarting { void onServerStarting(MinecraftServer server); }
	public interface ServerStopped { void onServerStopped(MinecraftServer server); }

	public static final Event<ServerStarting> SERVER_STARTING = new Event<>(handlers -> server -> handlers.forEach(h -> h.onServerStarting(server)));
	public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(handlers -> server -> handlers.forEach(h -> h.onServerStopped(server)));
}
