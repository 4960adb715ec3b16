// Stand-in for Minecraft's client main, the start of the stand-in host: it runs the mod's
// initializers as Fabric would, starts an integrated server on the world folder given, lets it
// tick once and stops it.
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
