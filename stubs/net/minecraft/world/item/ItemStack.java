// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

public final class ItemStack implements ItemInstance {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		public Tag encode(ItemStack stack) { return stack.save(); }
		public Optional<ItemStack> decode(Tag tag) { return tag instanceof CompoundTag compound ? Optional.of(parse(compound)) : Optional.empty(); }
	};
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Optional<?>> patch = new HashMap<>();

	public ItemStack(Item item) { this(item, 1); }
	public ItemStack(Item item, int count) { this.item = item; this.count = count; }

	public Item getItem() { return item == null ? Items.AIR : item; }
	public boolean is(Item other) { return getItem() == other; }
	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { this.count = count; }
	public void grow(int amount) { setCount(count + amount); }
	public void shrink(int amount) { grow(-amount); }
	public ItemStack split(int amount) { ItemStack part = copyWithCount(Math.min(amount, count)); shrink(part.getCount()); return part; }

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		Optional<?> changed = patch.get(type);
		return (T) (changed != null ? changed.orElse(null) : isEmpty() ? null : getItem().components().get(type));
	}
	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T value = get(type); return value == null ? fallback : value; }
	public boolean has(DataComponentType<?> type) { return get(type) != null; }
	public <T> T set(DataComponentType<T> type, T value) { T old = get(type); patch.put(type, Optional.ofNullable(value)); return old; }
	public <T> T remove(DataComponentType<? extends T> type) { T old = get(type); patch.put(type, Optional.empty()); return old; }
	public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }
	public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

	public ItemStack copy() { return isEmpty() ? EMPTY : transmuteCopy(getItem()); }
	public ItemStack copyWithCount(int count) { ItemStack copy = copy(); if (!copy.isEmpty()) copy.setCount(count); return copy; }
	public ItemStack transmuteCopy(Item other) {
		ItemStack copy = new ItemStack(other, count);
		copy.patch.putAll(patch);
		return copy;
	}

	public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
	public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
	public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
	public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

	// How much durability a hit really costs.
	public int processDurabilityChange(int amount, ServerLevel level, ServerPlayer player) {
		if (!isDamageableItem() || player != null && player.hasInfiniteMaterials()) return 0;
		// Unbreaking is never applied here: in Minecraft a positive amount first passes through
		// the enchantment helper, which can lower it.
		return amount;
	}

	public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
		int change = processDurabilityChange(amount, level, player);
		if (change == 0) return;
		setDamageValue(getDamageValue() + change);
		if (getDamageValue() >= getMaxDamage()) {
			Item broken = getItem();
			shrink(1);
			onBreak.accept(broken);
		}
	}

	public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
		// The break callback does nothing here, while Minecraft's version tells the entity that
		// its equipped item broke.
		if (entity.level() instanceof ServerLevel level) hurtAndBreak(amount, level, entity instanceof ServerPlayer player ? player : null, broken -> { });
	}

	public void hurtWithoutBreaking(int amount, Player player) {
		if (player.level() instanceof ServerLevel level)
			setDamageValue(Math.min(getDamageValue() + processDurabilityChange(amount, level, player instanceof ServerPlayer sp ? sp : null), getMaxDamage() - 1));
	}

	public DamageSource getDamageSource(LivingEntity attacker) {
		return new DamageSource(attacker instanceof Player ? DamageTypes.PLAYER_ATTACK : DamageTypes.MOB_ATTACK, attacker);
	}

	public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
	public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
	public ItemUseAnimation getUseAnimation() { return getItem().getUseAnimation(this); }

	public void onUseTick(Level level, LivingEntity entity, int remainingUseTicks) {
		KineticWeapon kinetic = get(DataComponents.KINETIC_WEAPON);
		if (kinetic != null)
			kinetic.damageEntities(this, remainingUseTicks, entity, entity.getUsedItemHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
		getItem().onUseTick(level, entity, this, remainingUseTicks);
	}

	public void releaseUsing(Level level, LivingEntity entity, int remainingUseTicks) { getItem().releaseUsing(this, level, entity, remainingUseTicks); }
	public boolean useOnRelease() { return getItem().useOnRelease(this); }
	public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

	public void consume(int amount, LivingEntity entity) {
		if (!(entity instanceof Player player && player.hasInfiniteMaterials())) shrink(amount);
	}

	/**
	 * Empty here, while Minecraft records the crafted-item statistic for the player and calls the
	 * item's own crafted hook.
	 */
	public void onCraftedBy(Player player, int amount) { }

	/**
	 * Gives the bare registry path as literal text, while Minecraft uses a custom name component
	 * if one is set and otherwise the item's translated name.
	 */
	public Component getHoverName() { return Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).getPath()); }

	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>(List.of(getHoverName()));
		TooltipDisplay display = getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
		for (DataComponentType<ItemEnchantments> type : List.of(DataComponents.STORED_ENCHANTMENTS, DataComponents.ENCHANTMENTS)) {
			ItemEnchantments enchantments = getOrDefault(type, ItemEnchantments.EMPTY);
			if (display.shows(type))
				for (Holder<Enchantment> enchantment : enchantments.keySet()) lines.add(Enchantment.getFullname(enchantment, enchantments.getLevel(enchantment)));
		}
		return lines;
	}

	// The saved form: id, count and the saved components that differ from the item's.
	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
		tag.putInt("count", getCount());
		CompoundTag components = new CompoundTag();
		patch.forEach((type, value) -> value.map(type::encode).ifPresent(encoded -> components.put(type.toString(), encoded)));
		if (!components.isEmpty()) tag.put("components", components);
		return tag;
	}

	public static ItemStack parse(CompoundTag tag) {
		Item air = Items.AIR;
		Item item = BuiltInRegistries.ITEM.get(Identifier.parse(tag.getString("id").orElse("air"))).map(Holder::value).orElse(air);
		ItemStack stack = new ItemStack(item, tag.getInt("count").orElse(1));
		for (var entry : tag.getCompoundOrEmpty("components").entrySet()) {
			DataComponentType<?> type = DataComponents.byId(entry.getKey());
			if (type != null) stack.patch.put(type, Optional.ofNullable(type.decode(entry.getValue())));
		}
		return stack;
	}

	@Override public String toString() { return getCount() + " " + getItem(); }
}
