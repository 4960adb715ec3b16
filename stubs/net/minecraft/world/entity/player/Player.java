// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public int experienceLevel;
	public FishingHook fishing;
	// The player's own menu, without slots.
	public AbstractContainerMenu containerMenu = new AbstractContainerMenu(null, 0) {
		@Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
	};
	private boolean shiftKeyDown, creative;
	private int attackStrengthTicker;

	public Player(Level level) { super(level); }

	public Inventory getInventory() { return inventory; }
	public ItemCooldowns getCooldowns() { return cooldowns; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
	public boolean hasInfiniteMaterials() { return creative; }
	public void setCreative(boolean creative) { this.creative = creative; }
	public void giveExperienceLevels(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }
	public boolean isLocalPlayer() { return false; }
	public boolean canInteractWithLevel() { return isAlive(); }

	private static int slot(EquipmentSlot slot) {
		return switch (slot) { case OFFHAND -> Inventory.OFFHAND; case FEET -> 36; case LEGS -> 37; case CHEST -> 38; case HEAD -> 39; default -> -1; };
	}
	@Override public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : inventory.getItem(slot(slot));
	}
	@Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot(slot), stack);
	}

	/**
	 * Recharges in a fixed 5 ticks here, while Minecraft derives the time from attack speed.
	 */
	public float getAttackStrengthScale(float partialTick) { return Math.min(1, (attackStrengthTicker + partialTick) / 5f); }

	// A melee attack: the weapon's damage, scaled by the attack strength, then its post-attack effects.
	public void attack(Entity target) {
		if (!(level() instanceof ServerLevel server)) return;
		DamageSource source = getMainHandItem().getDamageSource(this);
		float scale = getAttackStrengthScale(0.5f);
		attackStrengthTicker = 0;
		// The damage is multiplied by the scale directly here, while Minecraft uses 0.2 + 0.8 ×
		// scale² and adds crits, sweeps and knockback.
		float damage = EnchantmentHelper.modifyDamage(server, getMainHandItem(), target, source, (float) getAttributeValue(Attributes.ATTACK_DAMAGE)) * scale;
		if (target.hurtServer(server, source, damage)) EnchantmentHelper.doPostAttackEffects(server, target, source);
	}

	@Override
	public void tick() {
		super.tick();
		attackStrengthTicker++;
		cooldowns.tick();
	}
}
