// Stand-in for Fabric API's HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

	public static synchronized void addLast(Identifier id, HudElement element) {
		if (ELEMENTS.putIfAbsent(id, element) != null) throw new IllegalArgumentException("HUD element " + id + " is already registered");
	}

	// One HUD frame, as the game's GUI draws it.
	public static synchronized void render(GuiGraphicsExtractor graphics, float tickDelta) {
		// Only registered elements draw, in registration order, and no vanilla HUD layers are
		// drawn here.
		ELEMENTS.values().forEach(element -> element.extractRenderState(graphics, tickDelta));
	}
}
