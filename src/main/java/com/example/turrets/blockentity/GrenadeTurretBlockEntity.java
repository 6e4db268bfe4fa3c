package com.example.turrets.blockentity;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.entity.BulletProjectile;
import com.example.turrets.entity.GrenadeProjectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grenade turret: targets and turns like the machine gun, but launches grenades, and more slowly.
 */
public class GrenadeTurretBlockEntity extends MachineGunTurretBlockEntity {
    /**
     * One grenade every 2 seconds.
     */
    private static final int GRENADE_DELAY = 40;

    public GrenadeTurretBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRENADE_TURRET.get(), pos, state);
    }

    @Override
    protected int getShootDelay() {
        return GRENADE_DELAY;
    }

    @Override
    protected BulletProjectile createProjectile(Level level, double x, double y, double z) {
        return new GrenadeProjectile(level, x, y, z);
    }
}
