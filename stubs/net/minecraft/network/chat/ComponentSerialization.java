// Stand-in for Minecraft's ComponentSerialization.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
	/**
	 * Carries only plain text, unlike Minecraft's codec, which also keeps style.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = new StreamCodec<>() {
		public Component decode(RegistryFriendlyByteBuf buffer) { return Component.literal(buffer.readUtf()); }
		public void encode(RegistryFriendlyByteBuf buffer, Component value) { buffer.writeUtf(value.getString()); }
	};
}
