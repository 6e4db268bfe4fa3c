package com.example.turrets.blockentity;

import com.example.turrets.client.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Laser turret: targets and turns like the machine gun, but a shot hurts the target at once.
 */
public class LaserTurretBlockEntity extends MachineGunTurretBlockEntity {
    private static final float LASER_DAMAGE = 4.0f;

    public LaserTurretBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LASER_TURRET.get(), pos, state);
    }

    @Override
    protected void shoot(Level level, LivingEntity target) {
        playFireSound(level);
        target.hurt(level.damageSources().magic(), LASER_DAMAGE);
    }
}
