// Stand-in for Fabric API's Event.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
	private final List<T> handlers = new CopyOnWriteArrayList<>();
	private final T invoker;

	public Event(Function<List<T>, T> invokerFactory) { invoker = invokerFactory.apply(handlers); }
	/**
	 * Listeners have no phases here, unlike Fabric's phased register.
	 */
	public void register(T listener) { handlers.add(listener); }
	public T invoker() { return invoker; }
}
