// Stand-in for Minecraft's SummonCommand.
package net.minecraft.server.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;

public class SummonCommand {
	/**
	 * The initialize flag is ignored; Minecraft's command finalizes the mob's spawn when it is
	 * true.
	 */
	public static Entity createEntity(CommandSourceStack source, Holder.Reference<EntityType<?>> type, Vec3 pos, CompoundTag tag, boolean initialize) {
		Entity entity = type.value().create(source.getLevel());
		entity.setPos(pos.x, pos.y, pos.z);
		entity.load(new ValueInput(tag.copy()));
		source.getLevel().addFreshEntity(entity);
		return entity;
	}
}
