/*
 * Checks the OrbitalSword with the player at y 80 looking straight down at stone over bedrock. A
 * left click drops primed charges high above, and they later clear the target and hurt a mob. A
 * right click stacks charges down the column. Strikes are refused without TNT explosions or past
 * the charge limit, and only a few charges go off per tick.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrbitalSwordTest extends Host {
	/**
	 * The stone target sits ten blocks above the bedrock that aimDown places at y 50, which bounds
	 * the right-click column.
	 */
	private static final BlockPos GROUND = BlockPos.containing(0, 60, 0);

	private List<PrimedTnt> charges() {
		// The box reaches from y -999 to y 399, so charges high above at y 125 or y 200 are
		// counted too.
		return server.overworld().getEntitiesOfClass(PrimedTnt.class, new AABB(-99, -999, -99, 99, 399, 99), tnt -> true);
	}

	@BeforeEach
	void aimDown() {
		hold(new ItemStack(OrbitalSword.ITEM));
		player.setPos(0, 80, 0);
		player.setXRot(90);
		server.overworld().setBlock(GROUND, Blocks.STONE.defaultBlockState(), 3);
		server.overworld().setBlock(BlockPos.containing(0, 50, 0), Blocks.BEDROCK.defaultBlockState(), 3);
	}

	@Test
	void aLeftClickDropsANukeThatBlowsUpTheTarget() {
		Minecraft.getInstance().startAttack();
		assertEquals(661, charges().size());
		// Each charge waits just under y 125 on a 200-tick fuse and carries a copy of the weapon
		// stack that has no token.
		assertTrue(charges().stream().allMatch(tnt -> tnt.getY() > 124.9 && tnt.getY() < 125 && tnt.getFuse() == 200
			&& !((OrbitalCharge) tnt).uniqueenchantsOrbitalWeapon().isEmpty() && UniqueEnchants.token(((OrbitalCharge) tnt).uniqueenchantsOrbitalWeapon()).isEmpty()));
		assertTrue(player.getCooldowns().isOnCooldown(player.getMainHandItem()));
		LivingEntity mob = new LivingEntity(server.overworld());
		mob.setPos(0, 61, 2);
		server.overworld().addFreshEntity(mob);
		// 240 ticks outlast the 200-tick fuse, so every charge has gone off by the check.
		tick(240);
		assertTrue(charges().isEmpty() && server.overworld().getBlockState(GROUND).isAir() && mob.getHealth() < 20);
	}

	@Test
	void aRightClickOnABlockStacksChargesDownToBedrock() {
		player.gameMode.useItemOn(player, server.overworld(), player.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, GROUND, false));
		assertEquals(20, charges().size());
		// The charges float on an 8-tick fuse between y 53 and y 66, above the bedrock at y 50.
		assertTrue(charges().stream().allMatch(tnt -> tnt.isNoGravity() && tnt.getFuse() == 8 && tnt.getY() >= 53 && tnt.getY() < 66));
	}

	@Test
	void noStrikeWithoutTntOrPastTheChargeLimitAndFewBlastsATick() {
		server.getGameRules().set(GameRules.TNT_EXPLODES, false);
		Minecraft.getInstance().startAttack();
		assertTrue(charges().isEmpty());
		server.getGameRules().set(GameRules.TNT_EXPLODES, true);
		// 3500 live orbital charges, each on a one-tick fuse at y 200, put the world past the
		// charge limit, so the next strike is refused.
		for (int i = 0; i < 3500; i++) {
			PrimedTnt tnt = new PrimedTnt(server.overworld(), 0, 200, 0, player);
			((OrbitalCharge) tnt).uniqueenchantsOrbitalWeapon(new ItemStack(OrbitalSword.ITEM));
			tnt.setNoGravity(true);
			tnt.setFuse(1);
			server.overworld().addFreshEntity(tnt);
		}
		Minecraft.getInstance().startAttack();
		assertEquals("Vent på de aktive orbital strikes.", player.overlayMessage().getString());
		server.tick();
		// Every fuse is at one, yet a single tick sets off only 32 charges.
		assertEquals(3500 - 32, charges().size());
		Minecraft.getInstance().continueAttack(true);
		// Holding attack with the sword breaks nothing and starts no mining.
		assertTrue(!player.gameMode.destroyBlock(GROUND) && !Minecraft.getInstance().gameMode.isDestroying());
	}
}
