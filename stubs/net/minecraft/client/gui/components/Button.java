// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
	public interface OnPress { void onPress(Button button); }
	public boolean active = true;
	private final OnPress onPress;
	private final int y;
	private Component message;

	private Button(Component message, OnPress onPress, int y) {
		this.message = message; this.onPress = onPress; this.y = y;
	}
	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

	public int getY() { return y; }
	public Component getMessage() { return message; }
	public void setMessage(Component message) { this.message = message; }
	/**
	 * The tooltip is dropped, unlike Minecraft's widget, which keeps it to show on hover.
	 */
	public void setTooltip(Tooltip tooltip) { }
	public void onPress() { if (active) onPress.onPress(this); }

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int y;

		private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
		/**
		 * Only y is kept; x, width and height are discarded.
		 */
		public Builder bounds(int x, int y, int width, int height) { this.y = y; return this; }
		public Button build() { return new Button(message, onPress, y); }
	}
}
