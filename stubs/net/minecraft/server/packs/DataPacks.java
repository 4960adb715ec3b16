// Stand-in for Minecraft's pack repository: the JSON files under data/ in every class path folder.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;

public final class DataPacks {
	// Files data/<namespace>/<folder>/<path>.json, by <namespace>:<path>.
	public static Map<Identifier, JsonObject> list(String folder) {
		Map<Identifier, JsonObject> found = new TreeMap<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) {
				// Class path entries inside jars are skipped; Minecraft also loads data from jars.
				if (!url.getProtocol().equals("file")) continue;
				try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
					for (Path namespace : namespaces.toList()) {
						Path root = namespace.resolve(folder);
						if (!Files.isDirectory(root)) continue;
						try (Stream<Path> files = Files.walk(root)) {
							for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
								String path = root.relativize(file).toString().replace('\\', '/');
								try (Reader reader = Files.newBufferedReader(file)) {
									found.put(Identifier.fromNamespaceAndPath(namespace.getFileName().toString(), path.substring(0, path.length() - 5)),
										new JsonParser().parse(reader).getAsJsonObject());
								}
							}
						}
					}
				}
			}
		} catch (IOException | URISyntaxException exception) {
			throw new IllegalStateException("Cannot read the data packs", exception);
		}
		return found;
	}
}
