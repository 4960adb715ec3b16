/*
 * Draws a spinning name wheel on the client HUD from the most recent wheel payload sent by the
 * server. The network receiver stores that payload and its arrival time in two static fields. The
 * HUD callback reads them on every frame. Spin progress comes from elapsed wall-clock time
 * measured against the payload duration, taken as ticks. The wheel stays on screen after it stops,
 * until another payload arrives or the client disconnects.
 */
package com.example;

import java.awt.Color;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class WheelClient implements ClientModInitializer {
	private static WheelPayload roll;
	private static long started;

	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(WheelPayload.TYPE, (payload, context) -> {
			// A payload with no names or a non-positive duration clears the wheel, so render never
			// divides by zero sectors or by a zero duration.
			roll = payload.duration() > 0 && !payload.names().isEmpty() ? payload : null;
			started = System.nanoTime();
		});
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> roll = null);
		HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("uniqueenchants", "wheel"), (graphics, delta) -> render(graphics));
	}

	private static String name(int index) {
		return roll.names().get(index).getString();
	}

	private static void render(GuiGraphicsExtractor graphics) {
		if (roll == null) return;
		var font = Minecraft.getInstance().font;
		double seconds = (System.nanoTime() - started) / 1_000_000_000.0;
		// Duration is divided by 20 to get seconds: a duration of 100 gives 5 s, so at 2.5 s
		// progress is 0.5, and it stays clamped at 1 afterwards.
		double progress = Math.min(1, seconds / (roll.duration() / 20.0));
		int n = roll.names().size();
		double angle = 2 * Math.PI / n;
		// Lands on the winner; four extra turns ease out cubically as progress reaches 1
		double rotation = -Math.PI / 2 - roll.winner() * angle - 8 * Math.PI * Math.pow(1 - progress, 3);
		// Shrinks the 500-wide panel (plus margins) to fit small screens, never enlarging it: a
		// GUI width of 260 gives a scale of 0.5.
		float scale = Math.min(1, Math.min(graphics.guiWidth() / 520f, (graphics.guiHeight() - 55) / 245f));
		graphics.pose().pushMatrix();
		graphics.pose().translate(graphics.guiWidth() / 2f, graphics.guiHeight() / 2f - 12f);
		graphics.pose().scale(scale, scale);
		graphics.fill(-250, -119, 250, 119, 0xc0101528);
		graphics.centeredText(font, "LYKKEHJUL", 0, -112, 0xffffd56a);

		// Wheel drawn as 3-pixel rows, one fill per run of pixels in the same sector
		int cx = -112, cy = 0, radius = 88;
		for (int y = -radius; y <= radius; y += 3) {
			// Half-width of the circle on this row, so each row spans -x..x.
			int x = (int) Math.sqrt(radius * radius - y * y);
			int start = -x;
			int color = -1;
			// The loop runs one pixel past the edge, where segment is -1, which forces the last
			// run of the row to be filled.
			for (int px = -x; px <= x + 1; px++) {
				// Adding half a sector centres sector i on rotation + i*angle, the same angle used
				// for its label below; floorMod wraps negative indices into 0..n-1.
				int segment = px > x ? -1 : Math.floorMod((int) Math.floor((Math.atan2(y, px) - rotation + angle / 2) / angle), n);
				if (segment != color) {
					if (color >= 0) graphics.fill(cx + start, cy + y, cx + px, cy + y + 3, color(color));
					start = px;
					color = segment;
				}
			}
		}

		for (int i = 0; i < n; i++) {
			double a = rotation + i * angle;
			graphics.pose().pushMatrix();
			graphics.pose().translate(cx + (float) Math.cos(a) * 47, cy + (float) Math.sin(a) * 47);
			graphics.pose().rotate((float) a);
			graphics.pose().scale(Math.min(.65f, 9f / n), Math.min(.65f, 9f / n));
			graphics.text(font, name(i), 0, -4, 0xffffffff);
			graphics.pose().popMatrix();
		}
		graphics.fill(cx - 4, -98, cx + 4, -85, 0xffffe082);
		graphics.fill(cx - 2, -85, cx + 2, -80, 0xffffe082);

		// The pointer sits at -PI/2, so this picks the sector under it; at progress 1 the rotation
		// is -PI/2 - winner*angle, which makes current equal the winner.
		int current = Math.floorMod((int) Math.round((-Math.PI / 2 - rotation) / angle), n);
		graphics.centeredText(font, name(current), cx, 96, 0xffffe082);

		// Names are paged 40 per page; sides is ceil(n/40), for example 100 names give 3 pages.
		int perSide = 40, sides = (n + perSide - 1) / perSide;
		// While spinning, the page advances with progress (100 names at progress 0.5 show page 2);
		// once stopped, it shows the page that contains the winner.
		int side = progress >= 1 ? current / perSide : Math.min(sides - 1, (int) (progress * sides));
		int first = side * perSide, count = Math.min(perSide, n - first);
		float listScale = .72f;
		graphics.pose().pushMatrix();
		graphics.pose().translate(-12, -92);
		graphics.pose().scale(listScale, listScale);
		// Two columns of ceil(count/2) rows; i / rows picks the column.
		int rows = (count + 1) / 2;
		for (int i = 0; i < count; i++) {
			int x = (i / rows) * 172;
			int y = i % rows * 11;
			graphics.text(font, name(first + i), x, y, first + i == current ? 0xffffe082 : 0xffeeeeee);
		}
		if (sides > 1) graphics.text(font, "Side " + (side + 1) + "/" + sides, 0, rows * 11 + 5, 0xffffe082);
		graphics.pose().popMatrix();
		// The countdown runs from 5 s of elapsed time regardless of duration and clamps at 0.
		graphics.centeredText(font, "Hold din valgte ting i hovedhånden • " + Math.max(0, (int) Math.ceil(5 - seconds)) + " s", 0, 109, 0xffffffff);
		graphics.pose().popMatrix();
	}

	private static int color(int index) {
		// Each sector's hue steps by the golden-ratio fraction, so neighbouring sectors get
		// well-separated colours; the alpha byte is forced opaque.
		return 0xff000000 | (Color.HSBtoRGB(index * .618034f % 1, .65f, .68f) & 0xffffff);
	}
}
