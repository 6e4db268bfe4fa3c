package com.example.turrets.block;

import com.example.turrets.blockentity.MachineGunTurretBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Turret block. The laser and grenade turrets extend it and differ only in their block entity.
 * The placing player becomes the owner, and using the block with an empty hand opens the config
 * screen on the client.
 */
public class MachineGunTurretBlock extends Block implements EntityBlock {

    public MachineGunTurretBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MachineGunTurretBlockEntity(pos, state);
    }

    /**
     * Ticks on both sides; MachineGunTurretBlockEntity.tick splits the work by side.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof MachineGunTurretBlockEntity turret) {
                MachineGunTurretBlockEntity.tick(tickLevel, pos, tickState, turret);
            }
        };
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!level.isClientSide && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof MachineGunTurretBlockEntity turret) {
            turret.setOwner(player.getUUID());
            turret.setOwnerName(player.getName().getString());
            turret.setChanged();
            // Sends the owner to clients.
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) {
            com.example.turrets.client.ClientHooks.openTurretConfig(pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
