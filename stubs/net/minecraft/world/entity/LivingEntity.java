// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
	public int damageCooldownTime;
	private float health = 20;
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Random random = new Random();
	private ItemStack useItem = ItemStack.EMPTY;
	private int useItemRemaining, autoSpinAttackTicks;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;

	public LivingEntity(Level level) { super(level); }

	public float getHealth() { return health; }
	public Random getRandom() { return random; }
	/**
	 * Always false here, while Minecraft reports elytra gliding.
	 */
	public boolean isFallFlying() { return false; }
	/**
	 * Always true here, while Minecraft casts a ray between the two entities.
	 */
	public boolean hasLineOfSight(Entity other) { return true; }

	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
	@Override public ItemStack getWeaponItem() { return getMainHandItem(); }

	// Base value plus the enchantment modifiers of the equipment, one per modifier id.
	public double getAttributeValue(Holder<Attribute> attribute) {
		Map<Identifier, AttributeModifier> modifiers = new HashMap<>();
		for (EquipmentSlot slot : EquipmentSlot.VALUES)
			EnchantmentHelper.forEachModifier(getItemBySlot(slot), slot, (type, modifier) -> { if (type.equals(attribute)) modifiers.put(modifier.id(), modifier); });
		// Here both multiplied operations add the default value times the amount, while Minecraft
		// multiplies the running total for ADD_MULTIPLIED_TOTAL.
		double value = attribute.value().defaultValue();
		for (AttributeModifier modifier : modifiers.values())
			value += modifier.operation() == AttributeModifier.Operation.ADD_VALUE ? modifier.amount() : attribute.value().defaultValue() * modifier.amount();
		return value;
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem()) return;
		useItem = stack;
		useItemRemaining = stack.getUseDuration(this);
		usedHand = hand;
	}
	public boolean isUsingItem() { return !useItem.isEmpty(); }
	public ItemStack getUseItem() { return useItem; }
	public InteractionHand getUsedItemHand() { return usedHand; }
	public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
	public void releaseUsingItem() {
		if (isUsingItem()) useItem.releaseUsing(level, this, useItemRemaining);
		stopUsingItem();
	}

	/**
	 * The damage and stack are ignored here, while Minecraft stores them.
	 */
	public void startAutoSpinAttack(int ticks, float damage, ItemStack stack) { autoSpinAttackTicks = ticks; }
	public boolean isAutoSpinAttack() { return autoSpinAttackTicks > 0; }

	public void knockback(double strength, double x, double z, DamageSource source, float damage) {
		double length = Math.sqrt(x * x + z * z);
		if (length > 0) push(-x / length * strength, strength, -z / length * strength);
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Armour is not applied here, and every hit within the 10-tick window is refused, while
		// Minecraft lets a stronger hit deal the difference.
		if (!isAlive() || health <= 0 || damageCooldownTime > 0) return false;
		damageCooldownTime = 10;
		health -= amount;
		if (health <= 0) die(source);
		return true;
	}

	public void die(DamageSource source) {
		ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
		// The entity is removed at once here, while Minecraft removes it after the death
		// animation.
		if (!(this instanceof Player)) remove(RemovalReason.KILLED);
	}

	// A stab hits the target with the item in the slot.
	public boolean stabAttack(EquipmentSlot slot, Entity target, float damage, boolean dealsDamage, boolean dealsKnockback, boolean dismounts) {
		if (!(level instanceof ServerLevel server) || !dealsDamage) return false;
		DamageSource source = getItemBySlot(slot).getDamageSource(this);
		boolean hit = target.hurtServer(server, source, EnchantmentHelper.modifyDamage(server, getItemBySlot(slot), target, source, damage));
		if (hit) EnchantmentHelper.doPostAttackEffects(server, target, source);
		return hit;
	}

	@Override
	public void tick() {
		super.tick();
		if (damageCooldownTime > 0) damageCooldownTime--;
		if (autoSpinAttackTicks > 0) autoSpinAttackTicks--;
		if (!isUsingItem()) return;
		if (getItemInHand(usedHand) != useItem) { stopUsingItem(); return; }
		useItem.onUseTick(level, this, useItemRemaining);
		if (isUsingItem() && --useItemRemaining == 0) {
			setItemInHand(usedHand, useItem.finishUsingItem(level, this));
			stopUsingItem();
		}
	}
}
