// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.level.Level;

/**
 * Only BLOCK_DISPLAY is defined here.
 */
public final class EntityType<T extends Entity> {
	public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = new EntityType<>(Display.BlockDisplay::new);
	private final Function<Level, T> factory;

	public EntityType(Function<Level, T> factory) { this.factory = factory; }
	public T create(Level level) { return factory.apply(level); }
}
