// Stand-in for Fabric API's ClientPlayNetworking: client receivers, and sending to the server of this process.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
	public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
	public record Context() { }
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.clientboundPlay().has(type)) throw new IllegalArgumentException("Cannot register a receiver for an unregistered payload " + type.id());
		return RECEIVERS.putIfAbsent(type.id(), handler) == null;
	}

	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		return Minecraft.getInstance().player != null && ServerPlayNetworking.hasReceiver(type);
	}

	public static void send(CustomPacketPayload payload) {
		// The server receiver runs at once on the caller's thread, whereas Fabric sends the
		// payload over the connection.
		ServerPlayNetworking.receive(Minecraft.getInstance().player, PayloadTypeRegistry.serverboundPlay().transfer(payload));
	}

	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload) {
		var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
		if (handler != null) handler.receive(payload, new Context());
	}
}
