/*
 * Casting an item display entity to this interface lets other code replace its shown stack through
 * the private setItemStack.
 */
package com.example.mixin;

import net.minecraft.world.entity.Display;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.ItemDisplay.class)
public interface ItemDisplayAccessor {
    @Invoker("setItemStack") void uniqueenchantsSetItem(ItemStack item);
}
