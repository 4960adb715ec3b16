// Stand-in for Fabric API's CreativeModeTabEvents.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class CreativeModeTabEvents {
	public interface ModifyOutput { void modifyOutput(Consumer<Item> entries); }
	private static final Map<Identifier, Event<ModifyOutput>> EVENTS = new HashMap<>();

	public static synchronized Event<ModifyOutput> modifyOutputEvent(Identifier tab) {
		return EVENTS.computeIfAbsent(tab, ignored -> new Event<>(handlers -> entries -> handlers.forEach(h -> h.modifyOutput(entries))));
	}
}
