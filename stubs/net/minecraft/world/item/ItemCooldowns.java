// Stand-in for Minecraft's ItemCooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
	/**
	 * Cooldowns are keyed by item here, while Minecraft keys them by cooldown group, which the
	 * use-cooldown component can set, so items that share a group share a cooldown there.
	 */
	private final Map<Item, int[]> cooldowns = new HashMap<>();
	private int tickCount;

	public boolean isOnCooldown(ItemStack stack) { return getCooldownPercent(stack, 0) > 0; }
	public float getCooldownPercent(ItemStack stack, float partialTick) {
		int[] cooldown = cooldowns.get(stack.getItem());
		return cooldown == null ? 0 : Math.max(0, (cooldown[1] - (tickCount + partialTick)) / (cooldown[1] - cooldown[0]));
	}
	public void addCooldown(ItemStack stack, int ticks) { cooldowns.put(stack.getItem(), new int[] {tickCount, tickCount + ticks}); }
	public void tick() {
		tickCount++;
		cooldowns.values().removeIf(cooldown -> cooldown[1] <= tickCount);
	}
}
