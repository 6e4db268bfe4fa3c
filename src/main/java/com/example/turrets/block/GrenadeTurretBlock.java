/*
 * A turret block that keeps all of MachineGunTurretBlock's behaviour and only swaps in a grenade
 * block entity.
 */
package com.example.turrets.block;

import com.example.turrets.blockentity.GrenadeTurretBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GrenadeTurretBlock extends MachineGunTurretBlock {

    public GrenadeTurretBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The inherited ticker still accepts this entity, because GrenadeTurretBlockEntity extends
        // MachineGunTurretBlockEntity.
        return new GrenadeTurretBlockEntity(pos, state);
    }
}
