// Stand-in for Minecraft's DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;

public final class DamageTypes {
	public static final Identifier PLAYER_ATTACK = Identifier.parse("player_attack");
	public static final Identifier MOB_ATTACK = Identifier.parse("mob_attack");
	public static final Identifier THORNS = Identifier.parse("thorns");
	public static final Identifier EXPLOSION = Identifier.parse("explosion");
	public static final Identifier PLAYER_EXPLOSION = Identifier.parse("player_explosion");
}
