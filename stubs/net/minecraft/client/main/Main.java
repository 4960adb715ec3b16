// Stand-in for Minecraft's client main: starts the mod and a server on the world folder, ticks once, stops.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.server.MinecraftServer;

public final class Main {
	public static void main(String[] args) {
		if (args.length != 1) throw new IllegalArgumentException("Usage: Main <world folder>");
		StandInLoader.startGame();
		MinecraftServer server = new MinecraftServer(Path.of(args[0]));
		server.start();
		server.tick();
		server.stopServer();
	}
}
