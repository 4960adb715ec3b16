// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
	public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType(Identifier.parse("sweep_attack"));
	public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType(Identifier.parse("reverse_portal"));
}
