// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class DamageSource {
	private final Identifier type;
	private final Entity directEntity, causingEntity;

	public DamageSource(Identifier type, Entity directEntity, Entity causingEntity) {
		this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity;
	}
	public DamageSource(Identifier type, Entity entity) { this(type, entity, entity); }

	public boolean is(Identifier other) { return type.equals(other); }
	public Entity getEntity() { return causingEntity; }
	public Entity getDirectEntity() { return directEntity; }
	public ItemStack getWeaponItem() { return directEntity == null ? null : directEntity.getWeaponItem(); }
}
