package com.example.turrets.example;

import com.example.turrets.DefenseTurrets;
import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.client.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.api.distmarker.Dist;
import standin.StandInHost;

/**
 * Example run in the stand-in host: a player places a machine gun turret with a zombie six blocks
 * in front of it, and two seconds (40 ticks) pass.
 */
public final class TurretExample {
    private TurretExample() {}

    public static void main(String[] args) throws Exception {
        StandInHost host = StandInHost.load(DefenseTurrets.class, Dist.CLIENT);
        ServerPlayer player = host.join("Steve");
        // The player stands at the centre of block (0, 64, -4), south of the turret. Placing
        // through the host should make this player the owner that is printed at the end.
        player.setPos(0.5, 64, -3.5);
        BlockPos turretPos = new BlockPos(0, 64, 0);
        host.place(player, turretPos, ModBlocks.MACHINE_GUN_TURRET_ITEM.get());

        Monster zombie = EntityType.ZOMBIE.create(host.level);
        // This is the middle of block (6, 64, 0), six blocks east of the turret and at the same
        // height.
        zombie.setPos(6.5, 64, 0.5);
        host.level.addFreshEntity(zombie);
        // Health is read before ticking, so the printout can show any damage taken during the run.
        float healthBefore = zombie.getHealth();

        host.tick(40);

        // The cast assumes the placed item put down a machine gun turret block, whose
        // newBlockEntity creates this type.
        MachineGunTurretBlockEntity turret = (MachineGunTurretBlockEntity) host.level.getBlockEntity(turretPos);
        System.out.println("Turret owner: " + turret.getOwnerName());
        System.out.println("Zombie health: " + healthBefore + " -> " + zombie.getHealth());
    }
}
