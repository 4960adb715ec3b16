// Stand-in for Minecraft's GuiGraphicsExtractor: records what a frame draws instead of rendering it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
	private final int width, height;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	public final List<String> texts = new ArrayList<>();

	public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }
	public Matrix3x2fStack pose() { return pose; }
	public int guiWidth() { return width; }
	public int guiHeight() { return height; }
	public void fill(int x1, int y1, int x2, int y2, int color) { }
	/**
	 * Only the string is kept; font, position and colour are dropped and nothing is drawn.
	 */
	public void text(Font font, String text, int x, int y, int color) { texts.add(text); }
	public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x, y, color); }
}
