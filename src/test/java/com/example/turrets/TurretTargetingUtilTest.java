/*
 * Checks TurretTargetingUtil.shouldTarget against a turret's settings, one rule at a time, on a
 * dedicated-server host. Three players are joined: the owner, a second player and a third used as
 * the target. Each test places a new turret owned by Steve, changes its settings through the block
 * entity's setters, and asks whether given mobs or players would be targeted. Mobs are created and
 * added without being given a position.
 */
package com.example.turrets;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.util.TurretTargetingUtil;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class TurretTargetingUtilTest {
    static StandInHost host;
    static ServerLevel level;
    static ServerPlayer owner;
    static ServerPlayer alex;
    static ServerPlayer stranger;
    static int nextX;
    MachineGunTurretBlockEntity config;

    @BeforeAll
    static void load() throws Exception {
        host = StandInHost.load(DefenseTurrets.class, Dist.DEDICATED_SERVER);
        level = host.level;
        owner = host.join("Steve");
        alex = host.join("Alex");
        stranger = host.join("Mallory");
    }

    /** A fresh turret for each test, with the owner's default config. */
    @BeforeEach
    void placeTurret() {
        // Each test's turret stands 100 blocks further along x, starting at 100.
        BlockPos pos = new BlockPos(nextX += 100, 64, 0);
        host.place(owner, pos, ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
        config = (MachineGunTurretBlockEntity) level.getBlockEntity(pos);
    }

    boolean target(LivingEntity entity) {
        return TurretTargetingUtil.shouldTarget(level, entity, config);
    }

    <T extends Mob> T mob(EntityType<T> type) {
        T mob = type.create(level);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Spared while the rule is on, shot once it is off. */
    void assertRule(LivingEntity entity, Consumer<Boolean> rule) {
        rule.accept(true);
        assertFalse(target(entity));
        // Each call leaves its rule off, so rules checked earlier in a test can no longer spare
        // the entities checked later.
        rule.accept(false);
        assertTrue(target(entity));
    }

    @Test
    void hostileAndNeutralFlagsAndDeath() {
        Mob zombie = mob(EntityType.ZOMBIE);
        Mob pig = mob(EntityType.PIG);
        // By default, hostile mobs are targeted and neutral ones are not.
        assertTrue(target(zombie));
        assertFalse(target(pig));
        config.setTargetNeutral(true);
        assertTrue(target(pig));
        config.setTargetHostile(false);
        assertFalse(target(zombie));
        // 100 magic damage kills the pig, and the dead pig is not a target even with neutral
        // targeting on.
        pig.hurt(level.damageSources().magic(), 100);
        assertFalse(target(pig));
    }

    @Test
    void playersOnlyWhenOnAndNotCreativeWhitelistedOrOwner() {
        // Players are spared until setTargetPlayers(true), and the owner stays spared even then.
        assertFalse(target(stranger));
        config.setTargetPlayers(true);
        assertTrue(target(stranger));
        assertFalse(target(owner));
        // Whitelist names match regardless of case: "mallory" spares Mallory, and removing
        // "Mallory" drops that entry.
        config.addPlayerToWhitelist("mallory");
        assertFalse(target(stranger));
        config.removePlayerFromWhitelist("Mallory");
        stranger.setGameMode(GameType.CREATIVE);
        assertFalse(target(stranger));
        stranger.setGameMode(GameType.SPECTATOR);
        assertFalse(target(stranger));
        // The game mode goes back to survival because stranger is shared by every test.
        stranger.setGameMode(GameType.SURVIVAL);
        assertTrue(target(stranger));
    }

    @Test
    void entityTypeWhitelistSparesThatType() {
        config.addEntityTypeToWhitelist("minecraft:zombie");
        assertFalse(target(mob(EntityType.ZOMBIE)));
    }

    @Test
    void protectionRules() {
        // Neutral targeting is on, so the wolves and pigs below are targeted once their rule is
        // off.
        config.setTargetNeutral(true);
        // The owner's name is on the whitelist too, so the whitelisted-tamed rule is off here.
        config.setProtectWhitelistedTamed(false);
        TamableAnimal ownersWolf = mob(EntityType.WOLF);
        ownersWolf.tame(owner);
        assertRule(ownersWolf, config::setProtectOwnerTamed);

        config.addPlayerToWhitelist("Alex");
        TamableAnimal alexsWolf = mob(EntityType.WOLF);
        alexsWolf.tame(alex);
        assertRule(alexsWolf, config::setProtectWhitelistedTamed);

        TamableAnimal strangersWolf = mob(EntityType.WOLF);
        strangersWolf.tame(stranger);
        assertRule(strangersWolf, config::setProtectAllTamed);

        Mob teamPig = mob(EntityType.PIG);
        PlayerTeam team = level.getScoreboard().addPlayerTeam("base");
        // Steve and the pig join one scoreboard team, the pig under its scoreboard name.
        level.getScoreboard().addPlayerToTeam("Steve", team);
        level.getScoreboard().addPlayerToTeam(teamPig.getScoreboardName(), team);
        assertRule(teamPig, config::setProtectOwnerTeam);

        Mob namedPig = mob(EntityType.PIG);
        namedPig.setCustomName(Component.literal("Wilbur"));
        assertRule(namedPig, config::setProtectNamed);

        // A zombie is hostile, so the baby becomes a target as soon as baby protection is off.
        Mob babyZombie = mob(EntityType.ZOMBIE);
        babyZombie.setBaby(true);
        assertRule(babyZombie, config::setProtectBabies);

        // With neutral targeting on, villagers and iron golems are spared only by their own rules.
        assertRule(mob(EntityType.VILLAGER), config::setProtectVillagers);
        assertRule(mob(EntityType.IRON_GOLEM), config::setProtectIronGolems);
    }
}
