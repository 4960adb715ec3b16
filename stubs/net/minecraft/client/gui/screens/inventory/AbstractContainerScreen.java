// Stand-in for Minecraft's AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
	protected final T menu;
	protected Minecraft minecraft;
	protected int width, height, leftPos, topPos, imageWidth = 176, imageHeight = 166;
	private final List<Object> children = new ArrayList<>();

	/**
	 * The inventory and title are dropped, where Minecraft's screen keeps them for its labels.
	 */
	protected AbstractContainerScreen(T menu, Inventory inventory, Component title) { this.menu = menu; }

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft; this.width = width; this.height = height;
		children.clear();
		init();
	}
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}
	public List<Object> children() { return children; }
	public int getGuiTop() { return topPos; }
	protected <W> W addRenderableWidget(W widget) { children.add(widget); return widget; }
	public void tick() { containerTick(); }
	protected void containerTick() { }
}
