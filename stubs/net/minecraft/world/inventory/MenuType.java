// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

/**
 * Holds only an id, with no menu factory.
 */
public record MenuType<T extends AbstractContainerMenu>(String id) {
	public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("anvil");
	public static final MenuType<GrindstoneMenu> GRINDSTONE = new MenuType<>("grindstone");
}
