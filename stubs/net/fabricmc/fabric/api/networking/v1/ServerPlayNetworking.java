// Stand-in for Fabric API's ServerPlayNetworking: server receivers, and sending to the one client of this process.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
	public record Context(ServerPlayer player) { }
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.serverboundPlay().has(type)) throw new IllegalArgumentException("Cannot register a receiver for an unregistered payload " + type.id());
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static synchronized boolean hasReceiver(CustomPacketPayload.Type<?> type) { return RECEIVERS.containsKey(type.id()); }

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().transfer(payload);
		// The payload is delivered at once, and only to the client's player; it is dropped
		// otherwise. Fabric sends it through that player's connection.
		if (Minecraft.getInstance().player == player) ClientPlayNetworking.receive(received);
	}

	@SuppressWarnings("unchecked")
	public static void receive(ServerPlayer player, CustomPacketPayload payload) {
		var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
		if (handler != null) handler.receive(payload, new Context(player));
	}
}
