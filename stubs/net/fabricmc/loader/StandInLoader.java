// Stand-in for Fabric Loader (Knot): the system class loader; applies the mixins, calls the entrypoints.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInLoader extends ClassLoader {
	static { registerAsParallelCapable(); }
	private static IMixinTransformer transformer;
	private static boolean started;

	public StandInLoader(ClassLoader parent) { super(parent); }

	static boolean own(String name) {
		return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.") || name.startsWith("net.fabricmc.fabric.")
			|| name.startsWith("net.fabricmc.api.") || name.startsWith("com.example.");
	}

	static StandInLoader get() { return (StandInLoader) ClassLoader.getSystemClassLoader(); }

	byte[] bytes(String name) throws IOException {
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// Only classes under these name prefixes are defined here and passed through Mixin; every
		// other class is left to the parent loader untransformed, unlike Knot, which transforms
		// game and mod classes in general.
		if (!own(name)) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> type = findLoadedClass(name);
			if (type == null) {
				byte[] bytes;
				try { bytes = bytes(name); } catch (IOException e) { throw new ClassNotFoundException(name, e); }
				IMixinTransformer mixins = boot();
				MixinEnvironment env = MixinEnvironment.getCurrentEnvironment();
				bytes = bytes == null ? mixins.generateClass(env, name) : mixins.transformClass(env, name, bytes);
				if (bytes == null) throw new ClassNotFoundException(name);
				type = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(type);
			return type;
		}
	}

	private static JsonObject modJson() {
		try (var in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(in).getAsJsonObject();
		} catch (IOException e) { throw new IllegalStateException(e); }
	}

	private static synchronized IMixinTransformer boot() {
		if (transformer != null) return transformer;
		try {
			MixinBootstrap.init();
			MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
			for (var config : modJson().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
			Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			phase.setAccessible(true);
			phase.invoke(null, MixinEnvironment.Phase.INIT);
			phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			transformer = MixinService.factory.createTransformer();
			return transformer;
		} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
	}

	/** Calls the mod's "main" then "client" entrypoints once, as Fabric does at game start. */
	public static synchronized void startGame() {
		if (started) return;
		started = true;
		var entrypoints = modJson().getAsJsonObject("entrypoints");
		try {
			// Each entry must be a plain class name with a public no-argument constructor, and
			// both the main and client arrays must exist; Fabric also accepts adapter objects and
			// ::member references.
			for (String[] kind : new String[][] {{"main", "onInitialize"}, {"client", "onInitializeClient"}})
				for (var name : entrypoints.getAsJsonArray(kind[0])) {
					Class<?> type = Class.forName(name.getAsString(), true, get());
					type.getMethod(kind[1]).invoke(type.getConstructor().newInstance());
				}
		} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
	}
}
