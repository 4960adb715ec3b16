/*
 * Reads the level of the protected_gear enchantment from stacks and decides whether a stack counts
 * as protected. A stack is protected by its own level, or by the highest level found in any
 * equipment slot: level 2 covers the stacks held in either hand, and level 3 also covers the four
 * armour slots. register adds a pool to the end city treasure loot table that can yield a book
 * enchanted at levels 1 to 3.
 */
package com.example;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

public final class ProtectedGear {
    public static final ResourceKey<Enchantment> KEY=
        ResourceKey.create(Registries.ENCHANTMENT,Identifier.parse("uniqueenchants:protected_gear"));
    /**
     * Enchanted books always read 0; otherwise returns the level of the first matching key, 0 when
     * absent.
     */
    public static int level(ItemStack stack){if(stack.isEmpty()||stack.is(Items.ENCHANTED_BOOK))return 0;var enchants=stack.getOrDefault(DataComponents.ENCHANTMENTS,ItemEnchantments.EMPTY);for(var enchant:enchants.keySet())if(enchant.is(KEY))return enchants.getLevel(enchant);return 0;}
    /**
     * Hand and armour checks compare by identity, so the stack must be the very object in that
     * slot, not a copy. Example: boots at level 2 protect the held sword but not the helmet, while
     * boots at level 3 protect both.
     */
    public static boolean protects(ItemStack stack,Player player){if(stack.isEmpty())return false;int direct=level(stack);if(direct>0)return true;if(player==null)return false;int carrier=0;for(var slot:EquipmentSlot.VALUES)carrier=Math.max(carrier,level(player.getItemBySlot(slot)));return(carrier>=2&&(stack==player.getMainHandItem()||stack==player.getOffhandItem()))||(carrier>=3&&(stack==player.getItemBySlot(EquipmentSlot.HEAD)||stack==player.getItemBySlot(EquipmentSlot.CHEST)||stack==player.getItemBySlot(EquipmentSlot.LEGS)||stack==player.getItemBySlot(EquipmentSlot.FEET)));}
    public static void register(){LootTableEvents.MODIFY.register((key,table,source,registries)->{
        if(!key.identifier().equals(Identifier.parse("minecraft:chests/end_city_treasure")))return;
        var enchant=registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(KEY);
        // An empty entry of weight 9 competes with three book entries at the default weight of 1,
        // so each level has a 1 in 12 chance per roll.
        var pool=LootPool.lootPool().add(EmptyLootItem.emptyItem().setWeight(9));
        for(int level=1;level<=3;level++)pool.add(LootItem.lootTableItem(Items.BOOK).apply(Holder.direct(new SetEnchantmentsFunction.Builder().withEnchantment(enchant,ContextIntProviders.exactly(level)).build())));
        table.withPool(pool);
    });}
}
