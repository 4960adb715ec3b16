/*
 * Starts the game and a server, then checks the mod's wiring. Every mixin listed under mixins and
 * client in uniqueenchants.mixins.json must load its targets and be recorded as applied. Both
 * payload types must be registered, and a joined player must be able to send the orbital payload.
 * A ledger claim must also reach uniqueenchants.properties when the server stops.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.ClassInfo;

class StartTest {
	@Test
	void everyMixinAppliesAndTheServerStartsAndSaves(@TempDir Path world) throws Exception {
		// This class does not extend Host, so the test starts, joins and stops its own server.
		MinecraftServer server = Host.start(world);
		Set<String> listed = new TreeSet<>(), applied = new TreeSet<>();
		try (var in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("uniqueenchants.mixins.json"))) {
			var config = new JsonParser().parse(in).getAsJsonObject();
			for (String side : new String[] {"mixins", "client"})
				config.getAsJsonArray(side).forEach(name -> listed.add("com.example.mixin." + name.getAsString()));
		}
		// Load each mixin's targets; with defaultRequire 1 a target that lacks an injection point fails here
		for (String mixin : listed) {
			ClassNode node = new ClassNode();
			new ClassReader(ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class")).accept(node, 0);
			// @Mixin has class retention, so it appears in invisibleAnnotations. The values list
			// alternates name and value, so index 1 is the first attribute's value, which is read
			// here as the target types.
			for (Object target : (List<?>) node.invisibleAnnotations.getFirst().values.get(1))
				Class.forName(((Type) target).getClassName(), true, ClassLoader.getSystemClassLoader());
			// Mixin records an application on the mixin's own class info
			if (!ClassInfo.forName(mixin).getAppliedMixins().isEmpty()) applied.add(mixin);
		}
		assertEquals(21, listed.size());
		assertEquals(listed, applied);

		assertTrue(PayloadTypeRegistry.serverboundPlay().has(OrbitalPayload.TYPE));
		assertTrue(PayloadTypeRegistry.clientboundPlay().has(WheelPayload.TYPE));
		Host.join(server, "Alex");
		assertTrue(ClientPlayNetworking.canSend(OrbitalPayload.TYPE));

		UniqueEnchants.LEDGER.claim("minecraft:sharpness#1", "token");
		server.stopServer();
		// Properties.store escapes the colon and the hash in keys with backslashes.
		assertTrue(Files.readString(world.resolve("uniqueenchants.properties")).contains("minecraft\\:sharpness\\#1=token"));
	}
}
