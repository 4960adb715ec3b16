// Stand-in for Mojang's DataFixerUpper Codec.
package com.mojang.serialization;

import java.util.Optional;

import net.minecraft.nbt.Tag;

/**
 * Unlike DataFixerUpper's Codec, this is fixed to NBT and gives Optional.
 */
public interface Codec<A> {
	Tag encode(A value);
	Optional<A> decode(Tag tag);
}
