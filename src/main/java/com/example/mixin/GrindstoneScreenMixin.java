/*
 * Adds a row of three buttons above the grindstone window for stepping through the enchant choices
 * the menu offers. Each click sends a menu button id, 0 for back and 1 for forward, and the menu
 * changes its synced selection. Every tick the label is rebuilt from the menu's choices and index
 * as the enchant name plus its position, e.g. "(2/3)".
 */
package com.example.mixin;

import com.example.SelectiveGrindstone;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.GrindstoneMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(GrindstoneScreen.class)
public abstract class GrindstoneScreenMixin extends AbstractContainerScreen<GrindstoneMenu> {
    @Unique private Button uniquePrevious, uniqueChoice, uniqueNext;

    protected GrindstoneScreenMixin(final GrindstoneMenu menu, final Inventory inventory,
                                    final Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Places the row 27 pixels above the window but never higher than y=2.
        int y = Math.max(2, topPos - 27);
        uniquePrevious = addRenderableWidget(Button.builder(Component.literal("<"), button -> uniqueCycle(0))
                .bounds(leftPos + 2, y, 20, 20).build());
        // Clicking the middle button also steps forward.
        uniqueChoice = addRenderableWidget(Button.builder(Component.literal("Vælg enchant"), button -> uniqueCycle(1))
                .bounds(leftPos + 24, y, 128, 20).build());
        uniqueNext = addRenderableWidget(Button.builder(Component.literal(">"), button -> uniqueCycle(1))
                .bounds(leftPos + 154, y, 20, 20).build());
        uniqueUpdate();
    }

    @Unique private void uniqueCycle(final int button) {
        // With no game mode the click is dropped.
        if (minecraft.gameMode != null)
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, button);
    }

    @Unique private void uniqueUpdate() {
        // Ticks arriving before init has built the buttons are skipped.
        if (uniqueChoice == null) return;
        var state = (SelectiveGrindstone) menu;
        var choices = state.uniqueenchantsChoices();
        // With one choice or none, all three buttons are disabled.
        boolean several = choices.size() > 1;
        uniquePrevious.active = several;
        uniqueNext.active = several;
        uniqueChoice.active = several;
        Component label = choices.isEmpty() ? Component.literal("Vælg enchant")
                : choices.get(state.uniqueenchantsSelection()).name().copy()
                .append(" (" + (state.uniqueenchantsSelection() + 1) + "/" + choices.size() + ")");
        uniqueChoice.setMessage(label);
        // The tooltip repeats the label and adds a hint to take the book from the result slot.
        uniqueChoice.setTooltip(Tooltip.create(label.copy().append(Component.literal(" — tag bogen i resultatfeltet"))));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        uniqueUpdate();
    }
}
