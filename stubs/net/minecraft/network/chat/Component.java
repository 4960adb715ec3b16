// Stand-in for Minecraft's Component (and MutableComponent).
package net.minecraft.network.chat;

public final class Component {
	private final StringBuilder text;

	private Component(String text) { this.text = new StringBuilder(text); }
	public static Component literal(String text) { return new Component(text); }
	public Component copy() { return new Component(getString()); }
	public Component append(String more) { text.append(more); return this; }
	public Component append(Component more) { return append(more.getString()); }
	public String getString() { return text.toString(); }
	/**
	 * Only the plain text is compared, while Minecraft's components also compare style and
	 * siblings.
	 */
	@Override public boolean equals(Object other) { return other instanceof Component component && component.getString().equals(getString()); }
	@Override public int hashCode() { return getString().hashCode(); }
}
