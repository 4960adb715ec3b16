/*
 * Empty serverbound packet identified as uniqueenchants:orbital. The unit codec writes no data and
 * decodes to the single instance passed to it, so the packet's arrival is the whole message.
 */
package com.example;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OrbitalPayload() implements CustomPacketPayload {
    public static final Type<OrbitalPayload> TYPE=new Type<>(Identifier.parse("uniqueenchants:orbital"));
    public static final StreamCodec<RegistryFriendlyByteBuf,OrbitalPayload> CODEC=StreamCodec.unit(new OrbitalPayload());
    @Override public Type<OrbitalPayload> type(){return TYPE;}
}
