// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry(), CLIENTBOUND = new PayloadTypeRegistry();
	private final Map<Identifier, StreamCodec<RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry serverboundPlay() { return SERVERBOUND; }
	public static PayloadTypeRegistry clientboundPlay() { return CLIENTBOUND; }

	public synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Packet type " + type.id() + " is already registered");
	}

	public synchronized boolean has(CustomPacketPayload.Type<?> type) { return codecs.containsKey(type.id()); }

	// The payload as the other side gets it: encoded with its codec, then decoded.
	@SuppressWarnings("unchecked")
	public synchronized <T extends CustomPacketPayload> T transfer(T payload) {
		var codec = (StreamCodec<RegistryFriendlyByteBuf, T>) codecs.get(payload.type().id());
		if (codec == null) throw new IllegalArgumentException("Unregistered payload type " + payload.type().id());
		// Fabric has no such method. This round trip through a fresh buffer on the same thread
		// takes the place of the wire.
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, payload);
		return codec.decode(new RegistryFriendlyByteBuf(buffer.toByteArray()));
	}
}
