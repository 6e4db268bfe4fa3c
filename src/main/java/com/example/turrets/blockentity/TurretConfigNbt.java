/*
 * Stores the entity-type whitelist and the eight friendly-fire flags of any TurretConfig in NBT,
 * using only the interface's accessors. The whitelist becomes a list of compounds that each hold
 * an "Id" string, and the flags go into one "FriendlyRules" compound. Loading clears the whitelist
 * before refilling it and leaves each flag unchanged when its key is absent, so older tags keep
 * the config's current values.
 */
package com.example.turrets.blockentity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public final class TurretConfigNbt {
    private static final String ENTITY_WHITELIST = "EntityTypeWhitelist";
    private static final String FRIENDLY_RULES = "FriendlyRules";
    private TurretConfigNbt() {}
    public static void saveExtended(TurretConfig config, CompoundTag tag) {
        ListTag entityWhitelist = new ListTag();
        for (String entityTypeId : config.getEntityTypeWhitelist()) {
            CompoundTag entry = new CompoundTag();
            // Entries are compounds with an "Id" string. loadExtended reads the list as
            // TAG_COMPOUND, so both must change together.
            entry.putString("Id", entityTypeId);
            entityWhitelist.add(entry);
        }
        tag.put(ENTITY_WHITELIST, entityWhitelist);
        // The flags are nested in their own compound, so loadExtended can tell from one key
        // whether any rules were saved.
        CompoundTag rules = new CompoundTag();
        rules.putBoolean("ProtectOwnerTamed", config.isProtectOwnerTamed());
        rules.putBoolean("ProtectWhitelistedTamed", config.isProtectWhitelistedTamed());
        rules.putBoolean("ProtectOwnerTeam", config.isProtectOwnerTeam());
        rules.putBoolean("ProtectAllTamed", config.isProtectAllTamed());
        rules.putBoolean("ProtectNamed", config.isProtectNamed());
        rules.putBoolean("ProtectBabies", config.isProtectBabies());
        rules.putBoolean("ProtectVillagers", config.isProtectVillagers());
        rules.putBoolean("ProtectIronGolems", config.isProtectIronGolems());
        tag.put(FRIENDLY_RULES, rules);
    }
    /**
     * Reads what saveExtended wrote into the given config, which must hand out its live whitelist
     * for the clear below to take effect.
     */
    public static void loadExtended(TurretConfig config, CompoundTag tag) {
        // Cleared even when the tag has no whitelist, so the result is then an empty list.
        config.getEntityTypeWhitelist().clear();
        if (tag.contains(ENTITY_WHITELIST)) {
            ListTag entityWhitelist = tag.getList(ENTITY_WHITELIST, Tag.TAG_COMPOUND);
            for (int index = 0; index < entityWhitelist.size(); index++) {
                String entityTypeId = entityWhitelist.getCompound(index).getString("Id");
                // Entries with a missing "Id" read as blank and are skipped.
                if (!entityTypeId.isBlank()) {
                    config.addEntityTypeToWhitelist(entityTypeId);
                }
            }
        }
        // With no rules compound every protection flag keeps its current value.
        if (!tag.contains(FRIENDLY_RULES)) {
            return;
        }
        CompoundTag rules = tag.getCompound(FRIENDLY_RULES);
        if (rules.contains("ProtectOwnerTamed")) {
            config.setProtectOwnerTamed(rules.getBoolean("ProtectOwnerTamed"));
        }
        if (rules.contains("ProtectWhitelistedTamed")) {
            config.setProtectWhitelistedTamed(rules.getBoolean("ProtectWhitelistedTamed"));
        }
        if (rules.contains("ProtectOwnerTeam")) {
            config.setProtectOwnerTeam(rules.getBoolean("ProtectOwnerTeam"));
        }
        if (rules.contains("ProtectAllTamed")) {
            config.setProtectAllTamed(rules.getBoolean("ProtectAllTamed"));
        }
        if (rules.contains("ProtectNamed")) {
            config.setProtectNamed(rules.getBoolean("ProtectNamed"));
        }
        if (rules.contains("ProtectBabies")) {
            config.setProtectBabies(rules.getBoolean("ProtectBabies"));
        }
        if (rules.contains("ProtectVillagers")) {
            config.setProtectVillagers(rules.getBoolean("ProtectVillagers"));
        }
        if (rules.contains("ProtectIronGolems")) {
            config.setProtectIronGolems(rules.getBoolean("ProtectIronGolems"));
        }
    }
}
