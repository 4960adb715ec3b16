// Stand-in for Minecraft's RegionFile: the Anvil format.
package net.minecraft.world.level.chunk.storage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.BitSet;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.world.level.ChunkPos;

public class RegionFile implements AutoCloseable {
	private static final int SECTOR = 4096;
	private final FileChannel file;
	private final Path externalDirectory;
	private final int[] offsets = new int[1024], timestamps = new int[1024];
	private final BitSet usedSectors = new BitSet();

	/**
	 * The storage info is ignored and DSYNC is used whatever sync says.
	 */
	public RegionFile(RegionStorageInfo info, Path path, Path externalDirectory, boolean sync) throws IOException {
		this.externalDirectory = externalDirectory;
		file = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE, StandardOpenOption.DSYNC);
		usedSectors.set(0, 2);
		ByteBuffer header = ByteBuffer.allocate(2 * SECTOR);
		if (file.size() < 2 * SECTOR) {
			file.write(header, 0);
			return;
		}
		file.read(header, 0);
		header.flip();
		for (int i = 0; i < 1024; i++) offsets[i] = header.getInt();
		for (int i = 0; i < 1024; i++) timestamps[i] = header.getInt();
		for (int offset : offsets) if (offset != 0) usedSectors.set(offset >>> 8, (offset >>> 8) + (offset & 0xFF));
	}

	private static int index(ChunkPos pos) { return (pos.x() & 31) + (pos.z() & 31) * 32; }

	private Path external(ChunkPos pos) { return externalDirectory.resolve("c." + pos.x() + "." + pos.z() + ".mcc"); }

	public synchronized boolean hasChunk(ChunkPos pos) { return offsets[index(pos)] != 0; }

	public synchronized DataInputStream getChunkDataInputStream(ChunkPos pos) throws IOException {
		int offset = offsets[index(pos)];
		if (offset == 0) return null;
		ByteBuffer data = ByteBuffer.allocate((offset & 0xFF) * SECTOR);
		file.read(data, (long) (offset >>> 8) * SECTOR);
		data.flip();
		int length = data.getInt();
		byte type = data.get();
		// Minecraft logs a bad length and returns null, where this throws.
		if (length <= 0 || length > data.limit() - 4) throw new IOException("Chunk " + pos + " has a bad length " + length);
		InputStream raw = (type & 0x80) != 0 ? Files.newInputStream(external(pos)) : new ByteArrayInputStream(data.array(), 5, length - 1);
		// Type 4, LZ4, which Minecraft reads, is rejected here.
		InputStream unpacked = switch (type & 0x7F) {
			case 1 -> new GZIPInputStream(raw);
			case 2 -> new InflaterInputStream(raw);
			case 3 -> raw;
			default -> throw new IOException("Chunk " + pos + " has an unknown compression " + type);
		};
		return new DataInputStream(new BufferedInputStream(unpacked));
	}

	// zlib-compressed; the chunk is written when the stream is closed.
	public DataOutputStream getChunkDataOutputStream(ChunkPos pos) {
		return new DataOutputStream(new DeflaterOutputStream(new ByteArrayOutputStream() {
			@Override public void close() throws IOException { writeChunk(pos, toByteArray()); }
		}));
	}

	private synchronized void writeChunk(ChunkPos pos, byte[] compressed) throws IOException {
		int index = index(pos), old = offsets[index];
		int sectors = (compressed.length + 5 + SECTOR - 1) / SECTOR;
		// Minecraft moves a chunk this large to an external file, where this write fails.
		if (sectors >= 256) throw new IOException("Chunk " + pos + " is too large for its region");
		if (old != 0) usedSectors.clear(old >>> 8, (old >>> 8) + (old & 0xFF));
		int start = 2;
		while (usedSectors.get(start, start + sectors).cardinality() > 0) start = usedSectors.nextClearBit(usedSectors.nextSetBit(start));
		ByteBuffer data = ByteBuffer.allocate(sectors * SECTOR);
		data.putInt(compressed.length + 1).put((byte) 2).put(compressed).rewind();
		file.write(data, (long) start * SECTOR);
		usedSectors.set(start, start + sectors);
		offsets[index] = start << 8 | sectors;
		timestamps[index] = (int) (System.currentTimeMillis() / 1000);
		ByteBuffer header = ByteBuffer.allocate(4);
		file.write(header.putInt(0, offsets[index]), index * 4L);
		file.write(header.putInt(0, timestamps[index]).rewind(), SECTOR + index * 4L);
	}

	public void flush() throws IOException { file.force(true); }

	@Override
	public void close() throws IOException {
		flush();
		file.close();
	}
}
