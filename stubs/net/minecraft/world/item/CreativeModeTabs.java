// Stand-in for Minecraft's CreativeModeTabs.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class CreativeModeTabs {
	/**
	 * An Identifier here, while Minecraft uses a ResourceKey.
	 */
	public static final Identifier COMBAT = Identifier.parse("combat");
}
