// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public class Level implements BlockGetter {
	public enum ExplosionInteraction { TNT }
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.parse("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.parse("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.parse("the_end"));
	public record LevelEvent(int type, BlockPos pos) { }

	protected final List<Entity> entities = new ArrayList<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final WorldBorder worldBorder = new WorldBorder();
	private final Scoreboard scoreboard;
	public final List<LevelEvent> events = new ArrayList<>();
	protected long gameTime;
	private boolean raining;

	public Level(ResourceKey<Level> dimension, boolean clientSide, Scoreboard scoreboard) {
		this.dimension = dimension; this.clientSide = clientSide; this.scoreboard = scoreboard;
	}

	public boolean isClientSide() { return clientSide; }
	public ResourceKey<Level> dimension() { return dimension; }
	public long getGameTime() { return gameTime; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public RegistryAccess registryAccess() { return RegistryAccess.get(); }
	public WorldBorder getWorldBorder() { return worldBorder; }
	public boolean isRaining() { return raining; }
	public void setRaining(boolean raining) { this.raining = raining; }
	/**
	 * Fixed overworld limits apply to every dimension, whereas Minecraft takes them from the
	 * dimension type, such as 0 to 255 in the Nether.
	 */
	public int getMinY() { return -64; }
	public int getMaxY() { return 319; }

	@Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Flags are ignored and no neighbour updates run, unlike Minecraft.
		if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
		return true;
	}
	// Every chunk inside the border and the build height counts as loaded.
	public boolean hasChunkAt(BlockPos pos) { return pos.getY() >= getMinY() && pos.getY() <= getMaxY() && worldBorder.isWithinBounds(pos); }

	// Steps along the ray and reports the first non-air block.
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom(), to = context.getTo();
		int steps = (int) Math.ceil(from.distanceTo(to) * 20);
		for (int i = 0; i <= steps; i++) {
			Vec3 point = from.lerp(to, steps == 0 ? 0 : (double) i / steps);
			BlockPos pos = BlockPos.containing(point);
			// Whole non-air blocks count as hits and the face is always UP, whereas Minecraft
			// tests block shapes and reports the face struck.
			if (!getBlockState(pos).isAir()) return new BlockHitResult(point, Direction.UP, pos, false);
		}
		return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
	}

	public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
	public Iterable<Entity> getAllEntities() { return entities.stream().filter(entity -> !entity.isRemoved()).toList(); }
	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		return entities.stream().filter(e -> e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
	}
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		return entities.stream().filter(type::isInstance).map(type::cast)
			.filter(e -> !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
	}

	/**
	 * Plays nothing, whereas Minecraft sends the sound to nearby players.
	 */
	public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) { }
	/**
	 * The data argument is dropped and the event is only recorded in a list.
	 */
	public void levelEvent(int type, BlockPos pos, int data) { events.add(new LevelEvent(type, pos)); }

	public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z,
							 float radius, boolean fire, ExplosionInteraction interaction) {
		// Does nothing and returns null, whereas Minecraft runs the explosion.
		return null;
	}
}
