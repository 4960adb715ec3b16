/*
 * Replaces the anvil's result and take handling with a custom enchantment merge that costs one
 * level, plus a dragon-egg recipe that adds the ban enchantment at level 1. createResult builds
 * the output and sets the three unique fields. On the server, mayPickup checks the two inputs
 * against a snapshot of the ownership ledger, then activates the output and stores its identifier.
 * onTake uses that identifier to find the output, records ownership and transfers it to the
 * result, then consumes the inputs. The fields carry state across these calls, so createResult
 * must run before mayPickup and onTake, and each of them resets the fields.
 */
package com.example.mixin;

import com.example.BanEnchantment;
import com.example.CombinedEnchantments;
import com.example.ItemActions;
import com.example.UniqueEnchants;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AnvilMenu.class)
public abstract class AnvilMixin {
    /**
     * Vanilla's level-cost slot: set to 1 while a custom result is shown, and to 0 when a pair is
     * blocked or after a take.
     */
    @Shadow
    @Final
    private DataSlot cost;
    /**
     * True only while slot 2 holds a result built by merge; when false, validateTake and take
     * return early and vanilla behaviour runs.
     */
    @Unique
    private boolean uniqueMerge;
    /**
     * Marks the dragon-egg recipe, so take claims the ban key for the result and removes one egg
     * instead of clearing slot 1.
     */
    @Unique
    private boolean uniqueEgg;
    /**
     * Identifier of the output recorded by validateTake; take searches the inventory for it when
     * the stack it is passed is empty, and an empty string means none was recorded.
     */
    @Unique
    private String uniquePickupToken = "";

    // Validates an output pickup before vanilla removes either ingredient.
    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void validateTake(Player player, boolean hasItem, CallbackInfoReturnable<Boolean> cir) {
        if (!uniqueMerge) {
            return;
        }
        // The ledger checks run only on the server thread; elsewhere the method returns and
        // vanilla's answer stands.
        if (!UniqueEnchants.onServerThread()) {
            return;
        }
        AnvilMenu menu = (AnvilMenu) (Object) this;
        ItemStack base = menu.getSlot(0).getItem();
        ItemStack right = menu.getSlot(1).getItem();
        // Refuses the egg result when the ledger no longer reports the ban key as available, even
        // though the result was built when it was.
        if (uniqueEgg && !UniqueEnchants.LEDGER.available("uniqueenchants:ban#1")) {
            cir.setReturnValue(false);
            return;
        }
        // A claim blocks pickup only when the snapshot lists an owner and that owner differs from
        // the input's own token. For example, if a base claim is owned by token A and the base's
        // token is B, pickup is refused; an unowned claim, or one owned by the same token, passes.
        // The same check runs in merge.
        Map<String, String> owners = UniqueEnchants.LEDGER.snapshot();
        boolean duplicate = CombinedEnchantments.overlaps(base, right);
        for (ItemStack currentInput : List.of(base, right)) {
            for (String claim : CombinedEnchantments.claims(currentInput)) {
                String owner = owners.get(claim);
                if (owner != null && !owner.equals(UniqueEnchants.token(currentInput))) {
                    duplicate = true;
                }
            }
        }
        if (duplicate) {
            cir.setReturnValue(false);
            return;
        }
        // The output is activated and identified only after every check passes, so a refused
        // pickup leaves uniquePickupToken empty.
        ItemStack result = menu.getSlot(2).getItem();
        if (!result.isEmpty()) {
            UniqueEnchants.activate(result);
            uniquePickupToken = UniqueEnchants.identify(result);
        }
    }

    // On both client and server: build the tentative result with a level cost of 1,
    // so the output stays takeable. The original method is cancelled to skip vanilla
    // cost calculation.
    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void merge(CallbackInfo ci) {
        AnvilMenu menu = (AnvilMenu) (Object) this;
        // Resetting on every recompute keeps flags left over from an earlier input pair from
        // making mayPickup or onTake treat a vanilla result as a custom one.
        uniqueMerge = false;
        uniqueEgg = false;
        uniquePickupToken = "";
        ItemStack base = menu.getSlot(0).getItem();
        ItemStack right = menu.getSlot(1).getItem();

        // On the server, both inputs go through removeGeneratedEnchantments before either one is
        // copied into the result.
        if (UniqueEnchants.onServerThread()) {
            UniqueEnchants.removeGeneratedEnchantments(base);
            UniqueEnchants.removeGeneratedEnchantments(right);
        }

        // If neither branch below matches, ci is not cancelled and vanilla createResult runs with
        // uniqueMerge still false.
        if (!base.isEmpty() && right.is(Items.DRAGON_EGG)) {
            Holder<Enchantment> ban = BanEnchantment.holder(((ItemCombinerAccessor) menu).uniqueenchantsPlayer().level());
            // The client only checks whether the base already has the ban enchantment, while the
            // server also checks the ledger, so the two sides can disagree about whether a result
            // is shown.
            if (CombinedEnchantments.parts(base).containsKey(ban)
                    || (UniqueEnchants.onServerThread() && !UniqueEnchants.LEDGER.available("uniqueenchants:ban#1"))) {
                cost.set(0);
                menu.getSlot(2).set(ItemStack.EMPTY);
                ci.cancel();
                return;
            }
            // The result is always a single item; take deals with the rest of the base stack.
            ItemStack result = base.copyWithCount(1);
            CombinedEnchantments.add(result, ban, 1);
            ItemActions.prepare(result);
            cost.set(1);
            menu.getSlot(2).set(result);
            uniqueMerge = true;
            uniqueEgg = true;
            // Vanilla createResult is cancelled, so the new output and cost are pushed to the
            // client here.
            menu.broadcastChanges();
            ci.cancel();
            return;
        }

        // getEnchantmentsForCrafting also reads the stored enchantments of enchanted books, so a
        // book on the right counts as an enchanted input.
        if (!base.isEmpty() && !right.isEmpty() && !EnchantmentHelper.getEnchantmentsForCrafting(right).isEmpty()) {
            // A pair that fails this check produces no output at all, rather than an output that
            // cannot be taken.
            if (UniqueEnchants.onServerThread()) {
                boolean duplicate = CombinedEnchantments.overlaps(base, right);
                Map<String, String> owners = UniqueEnchants.LEDGER.snapshot();
                for (ItemStack currentInput : List.of(base, right)) {
                    for (String claim : CombinedEnchantments.claims(currentInput)) {
                        String owner = owners.get(claim);
                        if (owner != null && !owner.equals(UniqueEnchants.token(currentInput))) {
                            duplicate = true;
                        }
                    }
                }
                if (duplicate) {
                    cost.set(0);
                    menu.getSlot(2).set(ItemStack.EMPTY);
                    ci.cancel();
                    return;
                }
            }
            ItemStack result = base.copyWithCount(1);
            CombinedEnchantments.merge(result, right);
            ItemActions.prepare(result);
            cost.set(1);
            menu.getSlot(2).set(result);
            uniqueMerge = true;
            menu.broadcastChanges();
            ci.cancel();
        }
    }

    // On take: vanilla's onTake is cancelled and replaced while a custom merge is shown.
    // Uses the stored uniqueMerge flag (set by createResult on both sides) so client and
    // server behave the same.
    @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
    private void take(Player player, ItemStack result, CallbackInfo ci) {
        if (!uniqueMerge) {
            return;
        }
        AnvilMenu menu = (AnvilMenu) (Object) this;
        // The flag is copied here because it is cleared before the method returns.
        boolean eggRecipe = uniqueEgg;
        ItemStack actualResult = result;
        // The first inventory stack whose token matches the recorded identifier is used as the
        // output.
        if (actualResult.isEmpty() && !uniquePickupToken.isEmpty()) {
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack candidate = player.getInventory().getItem(i);
                if (!candidate.isEmpty() && uniquePickupToken.equals(UniqueEnchants.token(candidate))) {
                    actualResult = candidate;
                    break;
                }
            }
        }
        if (UniqueEnchants.onServerThread()) {
            // Throwing here aborts the take instead of finishing it without a result to move the
            // ownership claims onto.
            if (actualResult.isEmpty()) {
                throw new IllegalStateException("Anvil output missing during ownership transfer");
            }
            ItemStack base = menu.getSlot(0).getItem();
            ItemStack right = menu.getSlot(1).getItem();
            // Each input's claims are written to the ledger under that input's identifier, and
            // then transferred onto the result. The result is identified first so it has its own
            // token before the transfers.
            String baseId = UniqueEnchants.identify(base);
            String rightId = UniqueEnchants.identify(right);
            for (String claim : CombinedEnchantments.claims(base)) {
                UniqueEnchants.LEDGER.claim(claim, baseId);
            }
            for (String claim : CombinedEnchantments.claims(right)) {
                UniqueEnchants.LEDGER.claim(claim, rightId);
            }
            UniqueEnchants.identify(actualResult);
            UniqueEnchants.transfer(base, actualResult);
            UniqueEnchants.transfer(right, actualResult);
            if (eggRecipe) {
                UniqueEnchants.LEDGER.claim("uniqueenchants:ban#1", UniqueEnchants.token(actualResult));
            }
        }
        // One level is charged to match the cost of 1; players with infinite materials pay
        // nothing.
        if (!player.hasInfiniteMaterials()) {
            player.giveExperienceLevels(-1);
        }
        ItemStack base = menu.getSlot(0).getItem();
        // Only one base item is used up. For example, with a base count of 3, slot 0 gets 2 copies
        // with their enchantments, added actions and owner tag removed, so the leftover items
        // carry no claims.
        if (base.getCount() > 1) {
            ItemStack remaining = base.copyWithCount(base.getCount() - 1);
            EnchantmentHelper.setEnchantments(remaining, ItemEnchantments.EMPTY);
            ItemActions.clearAdded(remaining);
            CustomData.update(DataComponents.CUSTOM_DATA, remaining, tag -> tag.remove("uniqueenchants_owner"));
            menu.getSlot(0).set(remaining);
        } else {
            menu.getSlot(0).set(ItemStack.EMPTY);
        }
        // One egg is removed from the egg recipe, while any other right input is cleared whatever
        // its count.
        if (eggRecipe) {
            ItemStack eggStack = menu.getSlot(1).getItem().copy();
            eggStack.shrink(1);
            menu.getSlot(1).set(eggStack);
        } else {
            menu.getSlot(1).set(ItemStack.EMPTY);
        }
        // Cancelling keeps vanilla onTake from charging its own cost or consuming the inputs a
        // second time.
        this.cost.set(0);
        uniqueMerge = false;
        uniqueEgg = false;
        ci.cancel();
    }
}
