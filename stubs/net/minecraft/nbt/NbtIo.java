// Stand-in for Minecraft's NbtIo: real binary NBT, read and written by adventure-nbt.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.ByteArrayBinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongArrayBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.ShortBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public final class NbtIo {
	/**
	 * The accounter is ignored and reads are unlimited, whereas Minecraft's NbtAccounter caps how
	 * much a read may allocate.
	 */
	public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
		return (CompoundTag) from(BinaryTagIO.unlimitedReader().read(file, BinaryTagIO.Compression.GZIP));
	}

	public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
		BinaryTagIO.writer().write((CompoundBinaryTag) to(tag), file, BinaryTagIO.Compression.GZIP);
	}

	public static CompoundTag read(DataInput input) throws IOException {
		return (CompoundTag) from(BinaryTagIO.unlimitedReader().read(input));
	}

	public static void write(CompoundTag tag, DataOutput output) throws IOException {
		BinaryTagIO.writer().write((CompoundBinaryTag) to(tag), output);
	}

	private static Tag from(BinaryTag tag) {
		return switch (tag) {
			case CompoundBinaryTag compound -> {
				CompoundTag result = new CompoundTag();
				compound.forEach(entry -> result.put(entry.getKey(), from(entry.getValue())));
				yield result;
			}
			case ListBinaryTag list -> {
				ListTag result = new ListTag();
				list.forEach(value -> result.add(from(value)));
				yield result;
			}
			case StringBinaryTag string -> StringTag.valueOf(string.value());
			case ByteBinaryTag value -> NumericTag.valueOf(value.value());
			case ShortBinaryTag value -> NumericTag.valueOf(value.value());
			case IntBinaryTag value -> NumericTag.valueOf(value.value());
			case LongBinaryTag value -> NumericTag.valueOf(value.value());
			case FloatBinaryTag value -> NumericTag.valueOf(value.value());
			case DoubleBinaryTag value -> NumericTag.valueOf(value.value());
			case IntArrayBinaryTag array -> new IntArrayTag(array.value());
			case ByteArrayBinaryTag array -> new ByteArrayTag(array.value());
			case LongArrayBinaryTag array -> new LongArrayTag(array.value());
			default -> throw new IllegalArgumentException("Unknown NBT tag " + tag);
		};
	}

	private static BinaryTag to(Tag tag) {
		return switch (tag) {
			case CompoundTag compound -> {
				CompoundBinaryTag.Builder result = CompoundBinaryTag.builder();
				compound.entrySet().forEach(entry -> result.put(entry.getKey(), to(entry.getValue())));
				yield result.build();
			}
			case ListTag list -> {
				List<BinaryTag> values = new ArrayList<>();
				list.forEach(value -> values.add(to(value)));
				yield ListBinaryTag.from(values);
			}
			case StringTag string -> StringBinaryTag.stringBinaryTag(string.value());
			case NumericTag(Byte value) -> ByteBinaryTag.byteBinaryTag(value);
			case NumericTag(Short value) -> ShortBinaryTag.shortBinaryTag(value);
			case NumericTag(Integer value) -> IntBinaryTag.intBinaryTag(value);
			case NumericTag(Long value) -> LongBinaryTag.longBinaryTag(value);
			case NumericTag(Float value) -> FloatBinaryTag.floatBinaryTag(value);
			case NumericTag(Number value) -> DoubleBinaryTag.doubleBinaryTag(value.doubleValue());
			case IntArrayTag array -> IntArrayBinaryTag.intArrayBinaryTag(array.getAsIntArray());
			case ByteArrayTag array -> ByteArrayBinaryTag.byteArrayBinaryTag(array.getAsByteArray());
			case LongArrayTag array -> LongArrayBinaryTag.longArrayBinaryTag(array.getAsLongArray());
			default -> throw new IllegalArgumentException("Unknown NBT tag " + tag);
		};
	}
}
