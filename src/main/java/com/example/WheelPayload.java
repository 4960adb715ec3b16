/*
 * Network message carrying the wheel's names, the winning index and the spin duration. The codec
 * writes the name count, each name as a chat component, then winner and duration as varints.
 * Decode reads them back in the same order.
 */
package com.example;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record WheelPayload(List<Component> names, int winner, int duration) implements CustomPacketPayload {
	public static final Type<WheelPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("uniqueenchants", "wheel"));
	public static final StreamCodec<RegistryFriendlyByteBuf, WheelPayload> CODEC = new StreamCodec<>() {
		public WheelPayload decode(RegistryFriendlyByteBuf buffer) {
			int size = buffer.readVarInt();
			// Rejects negative counts and counts above 4096 before any names are read.
			if (size < 0 || size > 4096) throw new IllegalArgumentException("Invalid wheel size");
			List<Component> names = new ArrayList<>();
			for (int i = 0; i < size; i++) names.add(ComponentSerialization.STREAM_CODEC.decode(buffer));
			// The names list is made immutable; winner is read before duration, matching the order
			// in encode.
			return new WheelPayload(List.copyOf(names), buffer.readVarInt(), buffer.readVarInt());
		}

		public void encode(RegistryFriendlyByteBuf buffer, WheelPayload value) {
			buffer.writeVarInt(value.names.size());
			for (Component name : value.names) ComponentSerialization.STREAM_CODEC.encode(buffer, name);
			buffer.writeVarInt(value.winner);
			buffer.writeVarInt(value.duration);
		}
	};

	@Override
	public Type<WheelPayload> type() {
		return TYPE;
	}
}
