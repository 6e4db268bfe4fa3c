/*
 * Checks turret combat by placing turrets as the owner player and ticking the shared level:
 * turning speed, fire rate, damage, line of sight, target choice, blasts, ownership and saved
 * settings. Each test works at its own x and spawns mobs a few blocks off. It counts shots as the
 * rise in recorded fire sounds over a count taken before the ticks.
 */
package com.example.turrets;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.entity.BulletProjectile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** Each test works 1000 blocks from the others, out of each other's range. */
class TurretCombatTest {
    static StandInHost host;
    static ServerLevel level;
    static ServerPlayer owner;

    @BeforeAll
    static void load() throws Exception {
        host = StandInHost.load(DefenseTurrets.class, Dist.CLIENT);
        level = host.level;
        owner = host.join("Steve");
    }

    /**
     * Laser and grenade turrets come back as MachineGunTurretBlockEntity too, so one cast serves
     * every turret item.
     */
    static MachineGunTurretBlockEntity place(BlockItem item, int x) {
        BlockPos pos = new BlockPos(x, 64, 0);
        host.place(owner, pos, item);
        return (MachineGunTurretBlockEntity) level.getBlockEntity(pos);
    }

    static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level);
        entity.setPos(x, 64, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Counts LASER_FIRE sounds over the whole recorded history of the shared level, so callers
     * subtract a count taken first; the grenade and laser tests also count their shots by this
     * sound.
     */
    static long shots() {
        return level.playedSounds.stream().filter(s -> s == ModSounds.LASER_FIRE.get()).count();
    }

    @Test
    void machineGunTurnsShootsEveryThreeTicksAndKills() {
        MachineGunTurretBlockEntity turret = place(ModBlocks.MACHINE_GUN_TURRET_ITEM.get(), 0);
        // The zombie stands 8 blocks along +x from the turret centre, which the test expects at
        // yaw π/2.
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 8.5, 0.5);
        long before = shots();
        host.tick(1);
        assertEquals(0.15f, turret.getRotationYaw(), 1e-6);
        assertEquals(1, shots() - before);
        // A shot every 3 ticks over 18 ticks falls on ticks 1, 4, 7, 10, 13 and 16, giving 6; at
        // 0.15 rad per tick, π/2 ≈ 1.571 is reached in about 11 ticks.
        host.tick(17);
        assertEquals(6, shots() - before);
        assertEquals((float) (Math.PI / 2), turret.getRotationYaw(), 1e-3);
        // Hits of 4 keep health a multiple of 4, and the damage is credited to the owner.
        assertTrue(zombie.getHealth() < 20 && zombie.getHealth() % 4 == 0, "hits of 4: " + zombie.getHealth());
        assertSame(owner, zombie.getLastDamageSource().getEntity());
        host.tick(60);
        assertTrue(zombie.isDeadOrDying());
        long afterDeath = shots();
        host.tick(25);
        assertEquals(afterDeath, shots());
        assertTrue(level.getEntitiesOfClass(BulletProjectile.class, new AABB(turret.getBlockPos()).inflate(200)).isEmpty());
    }

    @Test
    void wallHidesTargetAndNearestIsChosenFirst() {
        MachineGunTurretBlockEntity turret = place(ModBlocks.MACHINE_GUN_TURRET_ITEM.get(), 1000);
        LivingEntity hidden = spawn(EntityType.ZOMBIE, 1000.5, 8.5);
        // Two stones at z 4, covering y 64 and 65, block the line to the zombie 8 blocks along z,
        // so there is no shot and no turn in 10 ticks.
        level.setBlock(new BlockPos(1000, 64, 4), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(1000, 65, 4), Blocks.STONE.defaultBlockState(), 3);
        long before = shots();
        host.tick(10);
        assertEquals(0, shots() - before);
        assertEquals(0f, turret.getRotationYaw());

        // Far is 8 blocks from the turret centre and near is 4, both in view; only near is
        // expected to be hurt after 40 ticks.
        LivingEntity far = spawn(EntityType.ZOMBIE, 1008.5, 0.5);
        LivingEntity near = spawn(EntityType.ZOMBIE, 996.5, 0.5);
        host.tick(40);
        assertTrue(near.getHealth() < 20);
        assertEquals(20, far.getHealth());
        assertEquals(20, hidden.getHealth());
    }

    @Test
    void laserHurtsAtOnce() {
        place(ModBlocks.LASER_TURRET_ITEM.get(), 2000);
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 2008.5, 0.5);
        long before = shots();
        host.tick(1);
        // One tick and one shot take 4 health at once.
        assertEquals(16, zombie.getHealth());
        assertEquals(1, shots() - before);
    }

    @Test
    void grenadeExplodesAmongMobsBreaksNoBlockAndFiresSlowly() {
        place(ModBlocks.GRENADE_TURRET_ITEM.get(), 3000);
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 3006.5, 0.5);
        // The cow stands about 1.4 blocks from the zombie; neutral mobs are not targeted by
        // default, yet it is expected to be hurt too.
        LivingEntity cow = spawn(EntityType.COW, 3007.5, 1.5);
        BlockPos ground = new BlockPos(3006, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        long before = shots();
        host.tick(45);
        // That is 2 shots in 45 ticks, where the machine gun's 3-tick interval gives 15.
        assertEquals(2, shots() - before);
        assertTrue(zombie.getHealth() < 20);
        assertTrue(cow.getHealth() < 20);
        assertSame(Blocks.STONE, level.getBlockState(ground).getBlock());
    }

    @Test
    void placingPlayerOwnsTheTurretOnBothSides() {
        MachineGunTurretBlockEntity turret = place(ModBlocks.LASER_TURRET_ITEM.get(), 4000);
        assertEquals(owner.getUUID(), turret.getOwner());
        assertEquals("Steve", turret.getOwnerName());
        MachineGunTurretBlockEntity client = (MachineGunTurretBlockEntity) host.client.level.getBlockEntity(turret.getBlockPos());
        assertEquals(owner.getUUID(), client.getOwner());
    }

    @Test
    void configAndRotationSurviveSaveAndLoad() {
        MachineGunTurretBlockEntity turret = place(ModBlocks.MACHINE_GUN_TURRET_ITEM.get(), 5000);
        turret.addPlayerToWhitelist("Alex");
        turret.addEntityTypeToWhitelist("minecraft:pig");
        turret.setTargetHostile(false);
        turret.setTargetPlayers(true);
        turret.setProtectBabies(false);
        turret.setProtectNamed(true);
        turret.setRotation(1.25f, -0.5f);
        turret.cycleAttackMode();

        CompoundTag saved = turret.saveWithoutMetadata(level.registryAccess());
        MachineGunTurretBlockEntity loaded = new MachineGunTurretBlockEntity(new BlockPos(5000, 70, 0), turret.getBlockState());
        loaded.loadWithComponents(saved, level.registryAccess());

        // The expected owner is the name-based UUID of "Steve", the id that player has here.
        assertEquals(UUID.nameUUIDFromBytes("Steve".getBytes()), loaded.getOwner());
        assertEquals("Steve", loaded.getOwnerName());
        assertEquals(List.of("Alex"), loaded.getPlayerWhitelist());
        assertEquals(List.of("minecraft:pig"), loaded.getEntityTypeWhitelist());
        assertFalse(loaded.isTargetHostile());
        assertTrue(loaded.isTargetPlayers());
        assertFalse(loaded.isProtectBabies());
        assertTrue(loaded.isProtectNamed());
        // This was never set, yet it is expected true: the default villager protection survives
        // the round trip.
        assertTrue(loaded.isProtectVillagers());
        assertEquals(1.25f, loaded.getRotationYaw());
        assertEquals(-0.5f, loaded.getRotationPitch());
        // One cycle from the default attack mode is expected to give 2.
        assertEquals(2, loaded.getAttackMode());
    }
}
