// Stand-in for Minecraft's CommandSourceStack: where a command runs.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;

public record CommandSourceStack(ServerLevel getLevel) { }
