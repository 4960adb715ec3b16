package com.example.mixin;

import net.minecraft.world.entity.Display;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reads the block state a {@link Display.BlockDisplay} renders.
 */
@Mixin(Display.BlockDisplay.class)
public interface BlockDisplayAccessor {
    /**
     * Mixin supplies the body, calling the display's own getBlockState.
     */
    @Invoker("getBlockState")
    BlockState uniqueenchantsBlockState();
}
