// Stand-in for Minecraft's Weapon component.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack) { }
