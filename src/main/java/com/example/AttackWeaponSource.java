package com.example;

import net.minecraft.world.item.ItemStack;

// A damage source that remembers the weapon its attack was made with.
public interface AttackWeaponSource {
    void uniqueenchantsWeapon(ItemStack weapon);
}
