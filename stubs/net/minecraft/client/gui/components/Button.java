// Stand-in for Minecraft's Button: a label, bounds, an active flag and what a press does.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
	public interface OnPress { void onPress(Button button); }
	public boolean active = true;
	private final OnPress onPress;
	private final int x, y, width, height;
	private Component message;
	private Tooltip tooltip;

	private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
		this.message = message; this.onPress = onPress; this.x = x; this.y = y; this.width = width; this.height = height;
	}
	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

	public int getY() { return y; }
	public Component getMessage() { return message; }
	public void setMessage(Component message) { this.message = message; }
	public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
	public void onPress() { if (active) onPress.onPress(this); }

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x, y, width = 150, height = 20;

		private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
		public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
		public Button build() { return new Button(message, onPress, x, y, width, height); }
	}
}
