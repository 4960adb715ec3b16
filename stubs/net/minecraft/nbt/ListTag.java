// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public final class ListTag implements Tag, Iterable<Tag> {
	private final List<Tag> values = new ArrayList<>();

	public boolean add(Tag tag) { return values.add(tag); }
	public Tag get(int index) { return values.get(index); }
	public Stream<Tag> stream() { return values.stream(); }
	@Override public Iterator<Tag> iterator() { return values.iterator(); }
	@Override public ListTag copy() { ListTag copy = new ListTag(); values.forEach(tag -> copy.add(tag.copy())); return copy; }
	@Override public boolean equals(Object other) { return other instanceof ListTag list && list.values.equals(values); }
	@Override public int hashCode() { return values.hashCode(); }
}
