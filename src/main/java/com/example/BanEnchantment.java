/*
 * Applies timed bans when a player dies to a weapon carrying Ban. killed stores the ban's end in
 * BANS, which UniqueEnchants loads at server start and writes in save, then disconnects the player
 * with loginRejection's text, which is null once no ban is running.
 */
package com.example;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public final class BanEnchantment {
    public static final ResourceKey<Enchantment> KEY = ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse("uniqueenchants:ban"));
    // Player id -> the instant (epoch milliseconds) the ban ends; saved with the ledger.
    static final Map<UUID, Long> BANS = new ConcurrentHashMap<>();

    public static Holder<Enchantment> holder(Level level) {
        // Throws if the enchantment registry or the Ban entry is missing from the level's
        // registries.
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(KEY);
    }

    // A player killed by a weapon carrying Ban is banned for ban-minutes and disconnected.
    public static void killed(LivingEntity entity, DamageSource source) {
        if (!(entity instanceof ServerPlayer player) || source.getWeaponItem() == null
                || !ItemActions.has(source.getWeaponItem(), "uniqueenchants:ban")) {
            return;
        }
        String minutes = UniqueEnchants.setting("ban-minutes");
        // A later kill replaces the end time rather than extending it. With no ban-minutes setting
        // the length is 60 minutes, adding 3,600,000 ms; ban-minutes=15 adds 900,000 ms.
        BANS.put(player.getUUID(), System.currentTimeMillis() + (minutes == null ? 60 : Long.parseLong(minutes.trim())) * 60_000L);
        // Saved before the disconnect, so the new ban is already in the save file.
        UniqueEnchants.save();
        player.connection.disconnect(loginRejection(player.level().getServer(), player.getUUID()));
    }

    public static Component loginRejection(MinecraftServer server, UUID id) {
        long remaining = BANS.getOrDefault(id, 0L) - System.currentTimeMillis();
        if (remaining <= 0) {
            return null;
        }
        // Minutes round up: 61,000 ms left gives (61,000 + 59,999) / 60,000 = 2, and exactly
        // 60,000 ms gives 1.
        return Component.literal("Du er bandlyst i " + ((remaining + 59_999) / 60_000) + " minutter mere.");
    }
}
