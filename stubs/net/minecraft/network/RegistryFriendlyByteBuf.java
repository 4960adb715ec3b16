// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writing and reading use separate buffers, so written bytes are only readable through a new
 * instance built from toByteArray(), unlike Minecraft's buffer, which reads back what it wrote.
 */
public class RegistryFriendlyByteBuf {
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private final byte[] readable;
	private int read;

	public RegistryFriendlyByteBuf() { readable = new byte[0]; }
	public RegistryFriendlyByteBuf(byte[] bytes) { readable = bytes; }
	public byte[] toByteArray() { return written.toByteArray(); }

	public RegistryFriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) { written.write(value & 0x7F | 0x80); value >>>= 7; }
		written.write(value);
		return this;
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
			if (read >= readable.length) throw new IndexOutOfBoundsException("Buffer exhausted");
			byte next = readable[read++];
			value |= (next & 0x7F) << shift;
			if ((next & 0x80) == 0) return value;
		}
	}

	public RegistryFriendlyByteBuf writeUtf(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		written.writeBytes(bytes);
		return this;
	}

	/**
	 * No maximum length is checked here, unlike Minecraft's readUtf.
	 */
	public String readUtf() {
		int length = readVarInt();
		String text = new String(readable, read, length, StandardCharsets.UTF_8);
		read += length;
		return text;
	}
}
