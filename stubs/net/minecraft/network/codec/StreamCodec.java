// Stand-in for Minecraft's StreamCodec.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
	V decode(B buffer);
	void encode(B buffer, V value);

	static <B, V> StreamCodec<B, V> unit(V value) {
		return new StreamCodec<>() {
			public V decode(B buffer) { return value; }
			// Ignores the value, while Minecraft's unit codec throws when it differs from the
			// fixed one.
			public void encode(B buffer, V written) { }
		};
	}
}
