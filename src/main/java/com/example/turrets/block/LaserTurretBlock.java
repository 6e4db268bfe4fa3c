/*
 * A turret block that keeps all of MachineGunTurretBlock's behaviour and only swaps in a laser
 * block entity.
 */
package com.example.turrets.block;

import com.example.turrets.blockentity.LaserTurretBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LaserTurretBlock extends MachineGunTurretBlock {

    public LaserTurretBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The inherited ticker still accepts this entity, because LaserTurretBlockEntity extends
        // MachineGunTurretBlockEntity.
        return new LaserTurretBlockEntity(pos, state);
    }
}
