/*
 * Exposes the enchantment choices a grindstone offers and an int selection; each Choice formats
 * its display name and builds a claim key through UniqueEnchants.claimKey.
 */
package com.example;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

public interface SelectiveGrindstone {
    record Choice(Holder<Enchantment> enchant,int level){
        public Component name(){return Enchantment.getFullname(enchant,level);}
        public String claim(){return UniqueEnchants.claimKey(enchant,level);}
    }
    List<Choice> uniqueenchantsChoices();
    int uniqueenchantsSelection();
}
