/*
 * Accessor pair for reading and storing the weapon stack attached to a charge.
 */
package com.example;

import net.minecraft.world.item.ItemStack;

public interface OrbitalCharge{ItemStack uniqueenchantsOrbitalWeapon();void uniqueenchantsOrbitalWeapon(ItemStack weapon);}
