package com.example.turrets.blockentity;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/**
 * A turret's owner, whitelists, target types and friendly-fire rules, as edited by the config
 * screen and read by the targeting rules.
 */
public interface TurretConfig {
    UUID getOwner();
    String getOwnerName();
    void setOwner(UUID owner);
    void setOwnerName(String name);

    List<String> getPlayerWhitelist();
    boolean isPlayerInWhitelist(String playerName);
    void addPlayerToWhitelist(String playerName);
    void removePlayerFromWhitelist(String playerName);

    boolean isTargetHostile();
    void setTargetHostile(boolean target);
    boolean isTargetNeutral();
    void setTargetNeutral(boolean target);
    boolean isTargetPlayers();
    void setTargetPlayers(boolean target);

    /**
     * The live list of entity type ids (for example "minecraft:zombie") that the turret spares.
     */
    List<String> getEntityTypeWhitelist();

    default boolean isEntityTypeInWhitelist(String entityTypeId) {
        return getEntityTypeWhitelist().contains(entityTypeId);
    }

    default void addEntityTypeToWhitelist(String entityTypeId) {
        if (!isEntityTypeInWhitelist(entityTypeId)) {
            getEntityTypeWhitelist().add(entityTypeId);
        }
    }

    default void removeEntityTypeFromWhitelist(String entityTypeId) {
        getEntityTypeWhitelist().remove(entityTypeId);
    }

    boolean isProtectOwnerTamed();
    void setProtectOwnerTamed(boolean protect);
    boolean isProtectWhitelistedTamed();
    void setProtectWhitelistedTamed(boolean protect);
    boolean isProtectOwnerTeam();
    void setProtectOwnerTeam(boolean protect);
    boolean isProtectAllTamed();
    void setProtectAllTamed(boolean protect);
    boolean isProtectNamed();
    void setProtectNamed(boolean protect);
    boolean isProtectBabies();
    void setProtectBabies(boolean protect);
    boolean isProtectVillagers();
    void setProtectVillagers(boolean protect);
    boolean isProtectIronGolems();
    void setProtectIronGolems(boolean protect);

    void saveConfigToNBT(CompoundTag tag);
    void loadConfigFromNBT(CompoundTag tag);
    CompoundTag getConfigAsNBT();
    /**
     * Loads a config sent by a client; the owner stays as it was.
     */
    void loadConfigFromPacket(CompoundTag configData);
}
