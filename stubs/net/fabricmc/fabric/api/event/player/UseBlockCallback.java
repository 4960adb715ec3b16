// Stand-in for Fabric API's UseBlockCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public interface UseBlockCallback {
	Event<UseBlockCallback> EVENT = new Event<>(handlers -> (player, level, hand, hit) -> handlers.stream()
		.map(h -> h.interact(player, level, hand, hit)).filter(result -> result != InteractionResult.PASS).findFirst().orElse(InteractionResult.PASS));

	InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hitResult);
}
