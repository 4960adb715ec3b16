// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false, server.getScoreboard());
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }
	public ServerChunkCache getChunkSource() { return chunkSource; }
	public GameRules getGameRules() { return server.getGameRules(); }
	public ChunkPos getChunk(int x, int z) { return new ChunkPos(x, z); }

	/**
	 * Sends nothing and returns the count; Minecraft returns how many players were sent the
	 * particles.
	 */
	public int sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }

	@Override
	public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z,
							 float radius, boolean fire, ExplosionInteraction interaction) {
		// The interaction argument is ignored here, while Minecraft uses it to decide what the
		// explosion does to blocks.
		ServerExplosion explosion = new ServerExplosion(this, source, damageSource, calculator, new Vec3(x, y, z), radius, fire);
		explosion.explode();
		return explosion;
	}

	public void tick() {
		gameTime++;
		for (Entity entity : new ArrayList<>(entities)) if (!entity.isRemoved()) entity.tick();
		entities.removeIf(Entity::isRemoved);
	}
}
