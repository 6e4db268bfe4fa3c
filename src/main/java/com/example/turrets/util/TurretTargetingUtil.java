package com.example.turrets.util;

import com.example.turrets.blockentity.TurretConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

/**
 * Decides whether a turret may shoot an entity under its config.
 */
public final class TurretTargetingUtil {
    private TurretTargetingUtil() {}

    /**
     * Players are checked on their own rules. For every other entity the entity-type whitelist and
     * the protection rules spare it first; then hostile mobs follow the hostile flag and every other
     * mob the neutral flag. Living entities that are not mobs are never targeted.
     */
    public static boolean shouldTarget(Level level, LivingEntity entity, TurretConfig config) {
        if (!entity.isAlive()) {
            return false;
        }
        if (entity instanceof Player player) {
            // The owner is whitelisted by name too, but the UUID check also covers a renamed owner.
            return config.isTargetPlayers() && !player.isCreative() && !player.isSpectator()
                    && !player.getUUID().equals(config.getOwner())
                    && !config.isPlayerInWhitelist(player.getName().getString());
        }
        // The entity-type list is a friendly list, like the player list.
        if (config.isEntityTypeInWhitelist(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString())) {
            return false;
        }
        if (isProtected(level, entity, config)) {
            return false;
        }
        if (entity instanceof Enemy) {
            return config.isTargetHostile();
        }
        return entity instanceof Mob && config.isTargetNeutral();
    }

    private static boolean isProtected(Level level, LivingEntity entity, TurretConfig config) {
        if (entity instanceof TamableAnimal tamable && tamable.isTame()) {
            if (config.isProtectAllTamed()) {
                return true;
            }
            if (config.isProtectOwnerTamed() && tamable.getOwnerUUID().equals(config.getOwner())) {
                return true;
            }
            if (config.isProtectWhitelistedTamed() && tamable.getOwner() instanceof Player tamer
                    && config.isPlayerInWhitelist(tamer.getName().getString())) {
                return true;
            }
        }
        if (config.isProtectOwnerTeam() && config.getOwnerName() != null) {
            PlayerTeam ownerTeam = level.getScoreboard().getPlayersTeam(config.getOwnerName());
            if (ownerTeam != null && ownerTeam.equals(entity.getTeam())) {
                return true;
            }
        }
        return (config.isProtectNamed() && entity.hasCustomName())
                || (config.isProtectBabies() && entity.isBaby())
                || (config.isProtectVillagers() && entity instanceof Villager)
                || (config.isProtectIronGolems() && entity instanceof IronGolem);
    }
}
