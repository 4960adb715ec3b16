/*
 * Rewrites the entity data of a summon before the entity is created, and only for data whose Tags
 * list contains dke.scan. In that data, a nested block_state compound that has a Name string but
 * no id gets the value moved to id. Other summons, a missing or non-list Tags entry, and compounds
 * that already have id are left unchanged.
 */
package com.example.mixin;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SummonCommand.class)
public abstract class DragonkindSummonMixin {
    @Inject(
            method = "createEntity",
            at = @At("HEAD")
    )
    private static void updateOreMarkerFormat(final CommandSourceStack source,
                                             final Holder.Reference<EntityType<?>> type,
                                             final Vec3 position,
                                             final CompoundTag tag,
                                             final boolean initialize,
                                             final CallbackInfoReturnable<Entity> cir) {
        // Only rewrite summons tagged as scan markers.
        if (!tag.getList("Tags").map(tags -> tags.stream()
                .anyMatch(tagName -> tagName.asString().orElse("")
                        .equals("dke.scan"))).orElse(false)) {
            return;
        }
        // The tag is changed in place, so the rest of createEntity reads the rewritten
        // block_state.
        tag.getCompound("block_state").ifPresent(blockState -> {
            // When id is already present, it is kept and Name is left as it is.
            if (!blockState.contains("id")) {
                // Move the block name from the Name key to the id key.
                blockState.getString("Name").ifPresent(name -> {
                    blockState.putString("id", name);
                    blockState.remove("Name");
                });
            }
        });
    }
}
