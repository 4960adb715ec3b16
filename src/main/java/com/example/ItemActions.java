/*
 * Works out per-item action modes for enchanted items. It finds which use modes an item's
 * enchantments and components allow, stores the selected mode in the item's custom data, and
 * routes use and release to a fishing rod, a thrown trident, a Riptide spin or the item's native
 * behaviour. prepare adds tracked components and display settings, which clearAdded undoes later
 * using the same custom-data markers. updateBlocking keeps the borrowed shield blocking component
 * in step with the blok mode. Spear Riptide is driven each tick by tickSpear, and the last spin
 * tick per player is kept in side-specific weak maps that spearDamageRemaining and kineticSpin
 * read back.
 */
package com.example;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ItemActions {
	// Tick of the last spear spin started by this mod, kept separately for
	// each logical side.
	private static final Map<Player, Integer> SERVER_SPEAR_SPINS = new WeakHashMap<>();
	private static final Map<Player, Integer> CLIENT_SPEAR_SPINS = new WeakHashMap<>();

	/**
	 * The map is chosen by the level's side, so client-side and server-side spins never share a
	 * cooldown entry.
	 */
	private static Map<Player, Integer> spearSpins(Level level) {
		return level.isClientSide() ? CLIENT_SPEAR_SPINS : SERVER_SPEAR_SPINS;
	}

	// Cached enchantment modes. The mode set only changes when the item's
	// enchantment information itself changes, not every time the player changes
	// the requested mode.
	private record ModeCache(ItemEnchantments enchants, ItemEnchantments stored, int flags, List<String> modes, CustomData data, String selected) {
	}
	/**
	 * Each thread gets its own weak map, so client and server threads never read each other's
	 * cached modes. Entries can go away once a stack is no longer strongly referenced.
	 */
	private static final ThreadLocal<Map<ItemStack, ModeCache>> MODE_CACHE = ThreadLocal.withInitial(WeakHashMap::new);

	// Spear Riptide triggers after 10 ticks of use and then waits 30 ticks.
	public static final int SPEAR_CHARGE = 10;
	public static final int SPEAR_COOLDOWN = 30;

	// Modes in which a kinetic weapon keeps its native use behaviour.
	public static boolean nativeSpearMode(ItemStack stack) {
		// Items without a kinetic weapon component never count, whatever mode is stored on them.
		if (!stack.has(DataComponents.KINETIC_WEAPON))
			return false;
		String mode = mode(stack);
		return mode.equals("normal") || mode.equals("ingen_riptide");
	}

	public static void tickSpear(ItemStack stack, Level level, LivingEntity user, int remaining) {
		// Auto-spins only for a player in normal mode whose Riptide kinetic weapon is the item
		// currently in use; on the client only the local player is handled. The use must have
		// lasted SPEAR_CHARGE ticks, so with a use duration of 100, remaining must be 90 or less.
		if (!(user instanceof Player player) || level.isClientSide() && !player.isLocalPlayer()
				|| !stack.has(DataComponents.KINETIC_WEAPON) || !mode(stack).equals("normal")
				|| !has(stack, "riptide") || !player.isUsingItem() || player.getUseItem() != stack
				|| stack.getUseDuration(user) - remaining < SPEAR_CHARGE)
			return;
		Integer last = spearSpins(level).get(player);
		// A spin recorded at tick 100 blocks new automatic spins until tick 130.
		if (last != null && player.tickCount - last < SPEAR_COOLDOWN)
			return;
		// The tick is recorded only when a spin actually started, so an attempt refused by spin
		// (for example while riding) is tried again on the next tick.
		if (spin(stack, level, player))
			spearSpins(level).put(player, player.tickCount);
	}

	// While a spear spin is cooling down, report the use progress as if the
	// charge had restarted at the moment of the spin.
	public static int spearDamageRemaining(ItemStack stack, int remaining, LivingEntity user) {
		// Unless the same holder, mode and enchantment conditions as in tickSpear are met, the
		// vanilla value passes through unchanged.
		if (!(user instanceof Player player) || !stack.has(DataComponents.KINETIC_WEAPON)
				|| !mode(stack).equals("normal") || !has(stack, "riptide")
				|| !player.isUsingItem() || player.getUseItem() != stack)
			return remaining;
		Integer last = spearSpins(player.level()).get(player);
		if (last == null || player.tickCount - last >= SPEAR_COOLDOWN)
			return remaining;
		KineticWeapon kinetic = stack.get(DataComponents.KINETIC_WEAPON);
		// Returns duration minus delay minus ticks since the spin: with duration 100, delayTicks
		// 10 and a spin 5 ticks ago, it returns 85, which reads as 15 ticks of use. Math.max stops
		// a recorded tick that is ahead of tickCount from adding time.
		return stack.getUseDuration(user) - kinetic.delayTicks()
			- Math.max(0, player.tickCount - last);
	}

	// Apply the component changes added by this mod. All changes are tracked
	// so that they can be removed again by clearAdded.
	public static void prepare(ItemStack stack) {
		// Bits already recorded on the stack: 1 marks added durability, 2 an added tool and 4 an
		// added weapon component.
		int legacyFlags = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("uniqueenchants_added").orElse(0);
		// A tool this mod recorded as added that still matches the 4.0-speed variant is swapped
		// for the 1.0-speed tool added further down.
		if ((legacyFlags & 2) != 0 && new Tool(List.of(), 4.0f, 1, true).equals(stack.get(DataComponents.TOOL)))
			stack.set(DataComponents.TOOL, new Tool(List.of(), 1.0f, 1, true));
		if (!EnchantmentHelper.getEnchantmentsForCrafting(stack).isEmpty()) {
			CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
			// The glint state is saved only once, so later calls don't overwrite it with the
			// forced true set below.
			if (!data.contains("uniqueenchants_display")) {
				Boolean previous = stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
				// Encodes the prior glint for clearAdded. No override gives 0 and false gives 2.
				// True gives 1, unless UniqueEnchants.acquired reports the stack, in which case 0
				// is stored.
				int saved = previous != null && (!previous || !UniqueEnchants.acquired(stack)) ? previous ? 1 : 2 : 0;
				CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putInt("uniqueenchants_display", saved));
			}
			TooltipDisplay display = stack.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
			// Rebuilds the tooltip display as not hidden and keeps the other hidden components.
			// Stored enchantments are shown, and the enchantments component is hidden only on
			// enchanted books.
			stack.set(DataComponents.TOOLTIP_DISPLAY, new TooltipDisplay(false, display.hiddenComponents()).withHidden(DataComponents.ENCHANTMENTS, stack.is(Items.ENCHANTED_BOOK)).withHidden(DataComponents.STORED_ENCHANTMENTS, false));
			stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
		}
		if (stack.is(Items.ENCHANTED_BOOK))
			stack.set(DataComponents.ENCHANTMENTS, EnchantmentHelper.getEnchantmentsForCrafting(stack));
		updateBlocking(stack);
		// Durability, tool and weapon components are only added for stacks carrying Unbreaking,
		// Mending or dke:pillaring.
		if (!has(stack, "unbreaking") && !has(stack, "mending") && !has(stack, "dke:pillaring")) return;
		// Starts from the stored bits, so flags set by an earlier call are kept.
		int added = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("uniqueenchants_added").orElse(0);
		if (!stack.has(DataComponents.MAX_DAMAGE)) {
			int oldSize = stack.getMaxStackSize();
			// The original max stack size is saved before it is forced to 1, because a stack with
			// durability can't hold more than one item; clearAdded restores it.
			CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putInt("uniqueenchants_stack_size", oldSize));
			stack.set(DataComponents.MAX_STACK_SIZE, 1);
			stack.set(DataComponents.MAX_DAMAGE, 256);
			stack.set(DataComponents.DAMAGE, 0);
			added |= 1;
		}
		// Only missing components are added and flagged, so clearAdded never removes components
		// the item already had.
		if (!stack.has(DataComponents.TOOL)) {
			stack.set(DataComponents.TOOL, new Tool(List.of(), 1.0f, 1, true));
			added |= 2;
		}
		if (!stack.has(DataComponents.WEAPON)) {
			stack.set(DataComponents.WEAPON, new Weapon(1));
			added |= 4;
		}
		// Custom data is rewritten only when the bits changed.
		if (added != legacyFlags) {
			int flags = added;
			CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putInt("uniqueenchants_added", flags));
		}
	}

	// Kickback's blocking mode borrows the shield's blocking component. The
	// tracked marker records that this mod added it, so only a component
	// added here is removed again.
	public static void updateBlocking(ItemStack stack) {
		// Blocking is active only when the stack has Kickback and the selected mode is blok.
		boolean active = has(stack, "dke:kickback") && mode(stack).equals("blok");
		boolean added = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("uniqueenchants_added_blocking").orElse(false);
		// If the item already blocks on its own, nothing is added and no marker is set, so its own
		// component survives mode changes.
		if (active && !stack.has(DataComponents.BLOCKS_ATTACKS)) {
			stack.set(DataComponents.BLOCKS_ATTACKS, Items.SHIELD.getDefaultInstance().get(DataComponents.BLOCKS_ATTACKS));
			CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putBoolean("uniqueenchants_added_blocking", true));
		}
		else if (!active && added) {
			stack.remove(DataComponents.BLOCKS_ATTACKS);
			CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.remove("uniqueenchants_added_blocking"));
		}
	}

	// Undo the data and components added by this mod. Components the item
	// had on its own are left alone.
	public static void clearAdded(ItemStack stack) {
		// Read once before any marker is removed, because the blocking and glint steps below both
		// need the original values.
		CompoundTag displayData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		if (displayData.getBoolean("uniqueenchants_added_blocking").orElse(false))
			stack.remove(DataComponents.BLOCKS_ATTACKS);
		CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.remove("uniqueenchants_added_blocking"));
		int previousGlint = displayData.getInt("uniqueenchants_display").orElse(0);
		// A saved 0 removes the override, 1 restores true and 2 restores false. Acquired stacks
		// without a saved value fall to 0 and lose the override.
		if (displayData.contains("uniqueenchants_display") || UniqueEnchants.acquired(stack)) {
			if (previousGlint == 0) stack.remove(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
			else stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, previousGlint == 1);
		}
		CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> {
			t.remove("uniqueenchants_levels");
			t.remove("uniqueenchants_display");
		});
		// Re-read after the updates above, so the added flags come from the current data.
		CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		int added = data.getInt("uniqueenchants_added").orElse(0);
		// Restore the original stack size from the saved value before the
		// custom data holding it is removed.
		if ((added & 1) != 0) {
			stack.remove(DataComponents.MAX_DAMAGE);
			stack.remove(DataComponents.DAMAGE);
			// 64 is used when no saved size exists.
			stack.set(DataComponents.MAX_STACK_SIZE, data.getInt("uniqueenchants_stack_size").orElse(64));
		}
		if ((added & 2) != 0) stack.remove(DataComponents.TOOL);
		if ((added & 4) != 0) stack.remove(DataComponents.WEAPON);
		CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> {
			t.remove("uniqueenchants_added");
			t.remove("uniqueenchants_stack_size");
		});
		if (stack.is(Items.ENCHANTED_BOOK)) stack.remove(DataComponents.ENCHANTMENTS);
	}

	public static boolean has(ItemStack stack, String id) {
		// Ids without a namespace are compared under minecraft:, so riptide matches
		// minecraft:riptide while dke:kickback is used as is. getEnchantmentsForCrafting also
		// counts stored enchantments on books.
		return EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet().stream().anyMatch(e -> UniqueEnchants.key(e).equals(id.contains(":")?id:"minecraft:"+id));
	}

	// Compute the available modes for the current enchantments and vanilla item
	// components. The result is cached as long as the enchantment components
	// remain the same instances and the component flags are unchanged.
	public static List<String> modes(ItemStack stack) {
		ItemEnchantments enchants = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		ItemEnchantments stored = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
		// Bits 1, 2, 4 and 8 record the kinetic, piercing, consumable and death-protection
		// components, which decide the normal entries below.
		int flags = (stack.has(DataComponents.KINETIC_WEAPON) ? 1 : 0) | (stack.has(DataComponents.PIERCING_WEAPON) ? 2 : 0)
			| (stack.has(DataComponents.CONSUMABLE) ? 4 : 0) | (stack.has(DataComponents.DEATH_PROTECTION) ? 8 : 0);
		var cache = MODE_CACHE.get();
		ModeCache cached = cache.get(stack);
		// Components are compared with == rather than equals, so a replaced enchantment component
		// forces a recompute even if its content is equal.
		if (cached != null && cached.enchants() == enchants && cached.stored() == stored && cached.flags() == flags)
			return cached.modes();
		List<String> modes = new ArrayList<>();
		if (stack.getItem() instanceof ProjectileWeaponItem) modes.add("normal");
		// Spears and similar items keep their native attack as the normal mode.
		if (stack.has(DataComponents.KINETIC_WEAPON) || stack.has(DataComponents.PIERCING_WEAPON)) modes.add("normal");
		// Consumables and totems keep their normal use.
		if (stack.has(DataComponents.CONSUMABLE) || stack.has(DataComponents.DEATH_PROTECTION)) modes.add("normal");
		if (has(stack, "dke:kickback")) modes.add("blok");
		if (has(stack, "lure") || has(stack, "luck_of_the_sea")) modes.add("fisk");
		if (has(stack, "loyalty") || has(stack, "channeling") || has(stack, "impaling")) modes.add("kast");
		if (has(stack, "riptide")) modes.add("riptide");
		if (has(stack, "riptide") && stack.has(DataComponents.KINETIC_WEAPON)) modes.add("ingen_riptide");
		// Every item ends with at least normal. For example, an item with only Kickback gives
		// [blok, normal], so blok is its default mode.
		if (!modes.contains("normal")) modes.add("normal");
		// LinkedHashSet drops repeated normal entries and keeps first-seen order; a spear with
		// Riptide yields [normal, riptide, ingen_riptide].
		List<String> result = List.copyOf(new LinkedHashSet<>(modes));
		// Data and selection are left null, so mode fills them on its next call.
		cache.put(stack, new ModeCache(enchants, stored, flags, result, null, null));
		return result;
	}

	public static String mode(ItemStack stack) {
		// Calling modes first guarantees that a cache entry for this stack exists below.
		List<String> modes = modes(stack);
		CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		var cache = MODE_CACHE.get();
		ModeCache cached = cache.get(stack);
		// An unchanged custom data instance reuses the last selection.
		if (cached.data() == data) return cached.selected();
		String stored = data.copyTag().getString("uniqueenchants_action").orElse("");
		// A stored mode that is missing or no longer offered falls back to the first listed mode.
		String selected = modes.contains(stored) ? stored : modes.getFirst();
		cache.put(stack, new ModeCache(cached.enchants(), cached.stored(), cached.flags(), modes, data, selected));
		return selected;
	}

	public static Item delegate(ItemStack stack) {
		return switch(mode(stack)) {
			// Only fisk hands use and release to the fishing rod; every other mode yields null.
			case "fisk" -> Items.FISHING_ROD;
			default -> null;
		};
	}

	public static InteractionResult use(ItemStack stack, Level level, Player player, InteractionHand hand) {
		List<String> modes = modes(stack);
		if (player.isShiftKeyDown() && modes.size() > 1) {
			// Sneak-use cycles the modes. With [blok, normal] and blok selected, (0 + 1) % 2 = 1
			// picks normal, and the next press wraps back to blok.
			String next = modes.get((modes.indexOf(mode(stack)) + 1) % modes.size());
			// Only the server writes the choice; the client side just returns SUCCESS.
			if (!level.isClientSide()) {
				CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putString("uniqueenchants_action", next));
				// Blocking is refreshed at once, so switching to or from blok takes effect without
				// another use.
				updateBlocking(stack);
				if (player instanceof ServerPlayer sp) sp.sendOverlayMessage(Component.literal("Handling: " + next));
			}
			return InteractionResult.SUCCESS;
		}
		// Keep the blocking component in sync with the current mode before
		// the use is handled.
		updateBlocking(stack);
		Item item = delegate(stack);
		if (item != null) return item.use(level, player, hand);
		if (nativeSpearMode(stack)) return null;
		if (!mode(stack).equals("kast") && !mode(stack).equals("riptide") && !mode(stack).equals("blok")) return null;
		// Throwing, Riptide and blocking modes are used by holding the use key.
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	public static void release(ItemStack stack, Level level, LivingEntity entity, int remaining) {
		Item item = delegate(stack);
		if (item != null) {
			item.releaseUsing(stack, level, entity, remaining);
			return;
		}
		// Riptide and throw modes act on release after at least 10 ticks of use.
		if (!(entity instanceof Player player) || 72000 - remaining < SPEAR_CHARGE) return;
		if (mode(stack).equals("riptide")) spin(stack, level, player, false);
		else if (mode(stack).equals("kast") && level instanceof ServerLevel sl) {
			// Durability is taken from the held stack before one item is copied off for the
			// projectile.
			stack.hurtWithoutBreaking(1, player);
			ItemStack thrown = stack.copyWithCount(1);
			stack.shrink(1);
			// The trident is launched along the player's look at speed 2.5 with inaccuracy 1, and
			// it can be picked up.
			ThrownTrident trident = Projectile.spawnProjectileFromRotation(ThrownTrident::new, sl, thrown, player, 0f, 2.5f, 1f);
			trident.pickup = AbstractArrow.Pickup.ALLOWED;
			level.playSound(null, trident, SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1f, 1f);
		}
	}

	// Manually start the vanilla Riptide movement and damage animation.
	private static boolean spin(ItemStack stack, Level level, Player player) { return spin(stack, level, player, true); }

	private static boolean spin(ItemStack stack, Level level, Player player, boolean automaticSpear) {
		// Tridents also need water or rain; any item is refused while the player rides something.
		if (stack.is(Items.TRIDENT) && !player.isInWaterOrRain() || player.isPassenger()) return false;
		float strength = EnchantmentHelper.getTridentSpinAttackStrength(stack, player);
		// A strength of zero or less means no Riptide effect applies, so nothing moves and
		// tickSpear records no cooldown.
		if (strength <= 0f) return false;
		Vec3 motion = player.getLookAngle().scale(strength);
		player.push(motion.x, motion.y, motion.z);
		// A manual Riptide release clears any pending spear spin cooldown.
		if (!automaticSpear) spearSpins(level).remove(player);
		// Starts a 20-tick spin attack dealing 8 damage, tied to this stack.
		player.startAutoSpinAttack(20, 8f, stack);
		if (player.onGround()) player.move(MoverType.SELF, new Vec3(0, 1.2, 0));
		// Durability loss and the sound happen only on the server.
		if (level instanceof ServerLevel) {
			stack.hurtAndBreak(1, player, player.getUsedItemHand());
			level.playSound(null, player, SoundEvents.TRIDENT_RIPTIDE_1.value(), SoundSource.PLAYERS, 1f, 1f);
		}
		return true;
	}

	public static boolean kineticSpin(Player player) {
		Integer last = spearSpins(player.level()).get(player);
		// True for the 30 ticks after the last recorded spin; a recorded tick later than tickCount
		// does not count.
		return last != null && player.tickCount - last >= 0 && player.tickCount - last < SPEAR_COOLDOWN;
	}
}
