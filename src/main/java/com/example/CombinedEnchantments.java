/*
 * Lets one enchantment be built from several separate level parts, whose sum, capped at 255,
 * becomes the native enchantment level. The parts are saved as int arrays per enchantment key in a
 * custom-data compound under DATA. parts reads and reconciles the saved arrays with the native
 * levels. write stores both views, and merge and add read, modify and then write. claims and
 * overlaps turn the parts into claim keys, so two items that share any enchantment-level part can
 * be detected.
 */
package com.example;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class CombinedEnchantments {
    public static final String DATA = "uniqueenchants_levels";

    public static Map<Holder<Enchantment>, SortedSet<Integer>> parts(ItemStack stack) {
        Map<Holder<Enchantment>, SortedSet<Integer>> result = new LinkedHashMap<>();
        // getCompoundOrEmpty yields an empty compound when nothing is saved, so each enchantment
        // then falls back to its native level.
        CompoundTag saved = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompoundOrEmpty(DATA);
        ItemEnchantments actual = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // Only enchantments present natively are returned; saved arrays for any other enchantment
        // are ignored.
        for (Holder<Enchantment> e : actual.keySet()) {
            SortedSet<Integer> levels = new TreeSet<>();
            for (int level : saved.getIntArray(UniqueEnchants.key(e)).orElse(new int[0])) {
                if (level > 0 && level <= 255) {
                    levels.add(level);
                }
            }
            // Saved parts are kept only when they sum to the native level. For native level 3,
            // saved [1,2] stays {1,2}. Saved [2,2] collapses to {2} in the set, sums to 2 and is
            // replaced by {3}.
            if (levels.isEmpty() || effective(levels) != actual.getLevel(e)) {
                levels.clear();
                levels.add(actual.getLevel(e));
            }
            result.put(e, levels);
        }
        return result;
    }

    private static int effective(Collection<Integer> levels) {
        // For example, {200,100} gives 255.
        return Math.min(255, levels.stream().mapToInt(Integer::intValue).sum());
    }

    public static Set<String> claims(ItemStack stack) {
        Set<String> result = new TreeSet<>();
        // Adds one claim key per part, so {1,2} of the same enchantment yields two keys.
        parts(stack).forEach((e, levels) -> levels.forEach(level -> result.add(UniqueEnchants.claimKey(e, level))));
        return result;
    }

    public static boolean overlaps(ItemStack a, ItemStack b) {
        return !Collections.disjoint(claims(a), claims(b));
    }

    /**
     * Replaces all enchantments with the given parts. Empty level sets are dropped from both
     * views, and DATA is removed once nothing remains.
     */
    public static void write(ItemStack stack, Map<Holder<Enchantment>, SortedSet<Integer>> parts) {
        ItemEnchantments.Mutable nativeLevels = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        CompoundTag saved = new CompoundTag();
        parts.forEach((e, levels) -> {
            if (!levels.isEmpty()) {
                nativeLevels.set(e, effective(levels));
                saved.putIntArray(UniqueEnchants.key(e), levels.stream().mapToInt(Integer::intValue).toArray());
            }
        });
        EnchantmentHelper.setEnchantments(stack, nativeLevels.toImmutable());
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (saved.isEmpty()) tag.remove(DATA); else tag.put(DATA, saved);
        });
        // Enchanted books also get ENCHANTMENTS set to the same levels.
        if (stack.is(Items.ENCHANTED_BOOK)) {
            stack.set(DataComponents.ENCHANTMENTS, nativeLevels.toImmutable());
        }
    }

    public static void merge(ItemStack result, ItemStack source) {
        Map<Holder<Enchantment>, SortedSet<Integer>> parts = parts(result);
        // Unions the parts of each enchantment. {1} plus {2} becomes {1,2}, native level 3, while
        // {1} plus {1} stays {1}.
        parts(source).forEach((e, levels) -> parts.computeIfAbsent(e, k -> new TreeSet<>()).addAll(levels));
        write(result, parts);
    }

    public static void add(ItemStack stack, Holder<Enchantment> e, int level) {
        Map<Holder<Enchantment>, SortedSet<Integer>> parts = parts(stack);
        // Adding a level that is already a part leaves the item unchanged.
        parts.computeIfAbsent(e, k -> new TreeSet<>()).add(level);
        write(stack, parts);
    }
}
