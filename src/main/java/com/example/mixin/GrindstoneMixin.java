/*
 * Turns the grindstone into a selective extractor whenever either input carries claims: instead of
 * stripping everything, it lists each enchant-and-level pair of a single lone input, previews the
 * selected one as an enchanted book in the result slot, and moves just that pair out when the book
 * is taken. The constructor hook registers a synced selection index and swaps in a result slot
 * that routes pickup through uniqueCanTake and uniqueTake. Menu buttons step the index and rebuild
 * the preview through createResult. uniqueCanTake records the preview book's identity, which
 * uniqueTake uses if the taken stack arrives empty, and ledger checks and transfers happen only on
 * the server thread.
 */
package com.example.mixin;

import com.example.CombinedEnchantments;
import com.example.ItemActions;
import com.example.SelectiveGrindstone;
import com.example.UniqueEnchants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GrindstoneMenu.class)
public abstract class GrindstoneMixin extends AbstractContainerMenu implements SelectiveGrindstone {
    @Shadow @Final private Container resultSlots;
    @Shadow @Final private Container repairSlots;
    @Shadow @Final private ContainerLevelAccess access;
    @Shadow private void createResult() { throw new AssertionError(); }

    @Unique private final DataSlot uniqueSelected = DataSlot.standalone();
    @Unique private String uniqueBookToken = "";

    protected GrindstoneMixin(final MenuType<?> type, final int id) { super(type, id); }

    /**
     * The lone input is slot 0 unless that is empty, then slot 1; with both empty it returns 1.
     */
    @Unique private int uniqueInputSlot() {
        return repairSlots.getItem(0).isEmpty() ? 1 : 0;
    }

    /**
     * Selective mode applies when either input has at least one claim; otherwise vanilla behaviour
     * runs.
     */
    @Unique private boolean uniqueSelective() {
        return !CombinedEnchantments.claims(repairSlots.getItem(0)).isEmpty()
                || !CombinedEnchantments.claims(repairSlots.getItem(1)).isEmpty();
    }

    @Override
    public List<Choice> uniqueenchantsChoices() {
        // Choices exist only when exactly one input slot is filled and that stack has count 1.
        if (!repairSlots.getItem(0).isEmpty() && !repairSlots.getItem(1).isEmpty()) return List.of();
        var input = repairSlots.getItem(uniqueInputSlot());
        if (input.getCount() != 1) return List.of();
        List<Choice> choices = new ArrayList<>();
        // Every level of every enchant becomes its own choice, e.g. one enchant stored at levels 2
        // and 4 gives two entries.
        CombinedEnchantments.parts(input).forEach((enchant, levels) ->
                levels.forEach(level -> choices.add(new Choice(enchant, level))));
        // Sorting by enchant key and then level gives a fixed order, so the stored index names the
        // same choice each time the list is rebuilt.
        choices.sort(Comparator.comparing((Choice choice) -> UniqueEnchants.key(choice.enchant()))
                .thenComparingInt(Choice::level));
        return List.copyOf(choices);
    }

    @Override
    public int uniqueenchantsSelection() {
        var choices = uniqueenchantsChoices();
        // Clamps to the last choice because the input may shrink after the index was set; index 3
        // with two choices gives 1.
        return choices.isEmpty() ? 0 : Math.min(uniqueSelected.get(), choices.size() - 1);
    }

    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("RETURN"))
    private void outputSlot(final int id, final Inventory inventory,
                            final ContainerLevelAccess access, final CallbackInfo ci) {
        // Registering the DataSlot syncs the selection index from server to client menu, where the
        // screen reads it.
        addDataSlot(uniqueSelected);
        // Slot 2 is the result slot; the replacement keeps its container slot and position and
        // defers to the original slot's rules whenever selective mode is off.
        var original = slots.get(2);
        Slot replacement = new Slot(resultSlots, 2, 129, 34) {
            @Override public boolean mayPlace(final ItemStack stack) { return false; }
            @Override public boolean mayPickup(final Player player) {
                return uniqueSelective() ? uniqueCanTake(player) : original.mayPickup(player);
            }
            @Override public void onTake(final Player player, final ItemStack stack) {
                if (uniqueSelective()) uniqueTake(player, stack);
                else original.onTake(player, stack);
            }
        };
        // A slot built outside addSlot never gets its menu index assigned, so it takes the index
        // of the slot it replaces.
        replacement.index = original.index;
        slots.set(2, replacement);
    }

    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void selectiveResult(final CallbackInfo ci) {
        // Generated enchantments are stripped from both inputs on the server thread only, before
        // any result is built.
        if (UniqueEnchants.onServerThread()) {
            UniqueEnchants.removeGeneratedEnchantments(repairSlots.getItem(0));
            UniqueEnchants.removeGeneratedEnchantments(repairSlots.getItem(1));
        }
        // Clearing the token stops uniqueTake from searching for a book recorded for an earlier
        // preview.
        uniqueBookToken = "";
        // Without claims the index resets and vanilla createResult runs.
        if (!uniqueSelective()) {
            uniqueSelected.set(0);
            return;
        }

        var choices = uniqueenchantsChoices();
        if (choices.isEmpty()) {
            uniqueSelected.set(0);
            // No choices (both slots filled, or a stack of two) leaves the result empty.
            resultSlots.setItem(0, ItemStack.EMPTY);
        } else {
            // Clamps before use; index 5 with 3 choices becomes 2.
            uniqueSelected.set(Math.max(0, Math.min(uniqueSelected.get(), choices.size() - 1)));
            var selected = choices.get(uniqueSelected.get());
            var book = new ItemStack(Items.ENCHANTED_BOOK);
            CombinedEnchantments.add(book, selected.enchant(), selected.level());
            ItemActions.prepare(book);
            resultSlots.setItem(0, book);
        }
        // Broadcast, then cancel, so the vanilla result never overwrites the preview.
        broadcastChanges();
        ci.cancel();
    }

    @Override
    public boolean clickMenuButton(final Player player, final int button) {
        // Button 0 steps back, 1 steps forward; other ids are refused.
        if (button != 0 && button != 1) return false;
        var choices = uniqueenchantsChoices();
        if (choices.isEmpty()) return false;
        // floorMod wraps around: from index 0 with 3 choices, button 0 gives -1 mod 3 = 2; from 2,
        // button 1 gives 0.
        uniqueSelected.set(Math.floorMod(uniqueenchantsSelection() + (button == 0 ? -1 : 1), choices.size()));
        createResult();
        return true;
    }

    @Unique private boolean uniqueCanTake(final Player player) {
        var choices = uniqueenchantsChoices();
        if (choices.isEmpty() || resultSlots.getItem(0).isEmpty()) return false;
        var choice = choices.get(uniqueenchantsSelection());
        // The result must hold exactly the selected claim, so a preview that no longer matches the
        // selection cannot be taken.
        if (!CombinedEnchantments.claims(resultSlots.getItem(0)).equals(Set.of(choice.claim()))) return false;
        if (UniqueEnchants.onServerThread()) {
            var input = repairSlots.getItem(uniqueInputSlot());
            // A claim the ledger assigns to an item other than the input blocks the take; unowned
            // claims pass, and the preview is then activated and its identity stored.
            String owner = UniqueEnchants.LEDGER.snapshot().get(choice.claim());
            if (owner != null && !owner.equals(UniqueEnchants.token(input))) return false;
            UniqueEnchants.activate(resultSlots.getItem(0));
            uniqueBookToken = UniqueEnchants.identify(resultSlots.getItem(0));
        }
        return true;
    }

    @Unique private void uniqueTake(final Player player, final ItemStack received) {
        if (!UniqueEnchants.onServerThread()) return;
        var choices = uniqueenchantsChoices();
        if (choices.isEmpty()) throw new IllegalStateException("Missing grindstone selection");
        var choice = choices.get(uniqueenchantsSelection());
        var book = received;
        // When the taken stack arrives empty, the book is found in the player's inventory by the
        // identity saved in uniqueCanTake.
        if (book.isEmpty() && !uniqueBookToken.isEmpty())
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                var candidate = player.getInventory().getItem(i);
                if (uniqueBookToken.equals(UniqueEnchants.token(candidate))) {
                    book = candidate;
                    break;
                }
            }
        if (book.isEmpty() || !CombinedEnchantments.claims(book).equals(Set.of(choice.claim())))
            throw new IllegalStateException("Missing extracted book");
        int slot = uniqueInputSlot();
        var input = repairSlots.getItem(slot);
        String from = UniqueEnchants.identify(input), to = UniqueEnchants.identify(book);
        // The claim is bound to the input first, so a claim owned by another item aborts before
        // the input is changed.
        if (!UniqueEnchants.LEDGER.claim(choice.claim(), from))
            throw new IllegalStateException("Grindstone enchant is owned by another item");
        var parts = CombinedEnchantments.parts(input);
        // Removes only the chosen level, then drops enchants left with no levels before writing
        // the rest back.
        parts.get(choice.enchant()).remove(choice.level());
        parts.entrySet().removeIf(item -> item.getValue().isEmpty());
        CombinedEnchantments.write(input, parts);
        UniqueEnchants.activate(input);
        UniqueEnchants.activate(book);
        UniqueEnchants.LEDGER.transfer(choice.claim(), from, to);
        // An input left with no enchantments loses its added data, and an emptied enchanted book
        // becomes a plain book.
        if (EnchantmentHelper.getEnchantmentsForCrafting(input).isEmpty()) {
            ItemActions.clearAdded(input);
            if (input.is(Items.ENCHANTED_BOOK)) input = input.transmuteCopy(Items.BOOK);
        } else {
            ItemActions.prepare(input);
        }
        repairSlots.setItem(slot, input);
        UniqueEnchants.save();
        // Fires level event 1042 at the grindstone, then createResult previews whatever the input
        // still holds.
        access.execute((level, pos) -> level.levelEvent(1042, pos, 0));
        createResult();
    }

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void takeOneBook(final Player player, final int slotIndex, final CallbackInfoReturnable<ItemStack> cir) {
        // Shift-clicking the result in selective mode only moves the book into slots 3 to 38,
        // filled from the end, and runs uniqueTake only if it moved; returning EMPTY ends the
        // quick-move loop either way.
        if (slotIndex != 2 || !uniqueSelective()) return;
        if (!uniqueCanTake(player)) {
            cir.setReturnValue(ItemStack.EMPTY);
            return;
        }
        var preview = resultSlots.getItem(0);
        if (moveItemStackTo(preview, 3, 39, true)) uniqueTake(player, preview);
        cir.setReturnValue(ItemStack.EMPTY);
    }
}
