// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent PLAYER_ATTACK_SWEEP = new SoundEvent(Identifier.parse("entity.player.attack.sweep"));
	public static final Holder<SoundEvent> TRIDENT_THROW = Holder.direct(new SoundEvent(Identifier.parse("item.trident.throw")));
	public static final Holder<SoundEvent> TRIDENT_RIPTIDE_1 = Holder.direct(new SoundEvent(Identifier.parse("item.trident.riptide_1")));
}
