/*
 * When an entity is removed as killed or discarded, each stack it carries goes to
 * UniqueEnchants.destroyed: a dropped item's stack, an arrow's pickup stack, an item frame's item,
 * every slot of an entity that is also a container, and every equipment slot of a living entity.
 * Other removal reasons, such as unloading or changing dimension, report nothing.
 */
package com.example.mixin;

import com.example.UniqueEnchants;

import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Records items lost when an entity holding them is killed or discarded. */
@Mixin(Entity.class)
public abstract class ItemEntityMixin {
    @Inject(method = "remove", at = @At("HEAD"))
    private void lost(final Entity.RemovalReason reason, final CallbackInfo ci) {
        // Running at HEAD means the stacks are still attached to the entity when read.
        if ((Object) this instanceof ItemEntity item && (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED))
            UniqueEnchants.destroyed(item.getItem());
        if ((Object) this instanceof AbstractArrow arrow && (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED))
            UniqueEnchants.destroyed(arrow.getPickupItemStackOrigin());
        if (reason == Entity.RemovalReason.KILLED || reason == Entity.RemovalReason.DISCARDED) {
            if ((Object) this instanceof ItemFrame frame) UniqueEnchants.destroyed(frame.getItem());
            if (this instanceof Container container)
                for (int i = 0; i < container.getContainerSize(); i++) UniqueEnchants.destroyed(container.getItem(i));
            if ((Object) this instanceof LivingEntity living) {
                // Every equipment slot is read, empty ones included.
                for (var slot : EquipmentSlot.VALUES) UniqueEnchants.destroyed(living.getItemBySlot(slot));
            }
        }
    }
}
