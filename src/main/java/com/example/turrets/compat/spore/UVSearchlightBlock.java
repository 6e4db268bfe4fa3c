/*
 * A block whose block entity works only on the logical server. Each position gets a
 * UVSearchlightBlockEntity. The server is given a ticker that calls the entity's static serverTick
 * on every tick.
 */
package com.example.turrets.compat.spore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The UV searchlight block; its block entity does the cleaning, on the server only.
 */
public class UVSearchlightBlock extends Block implements EntityBlock {

    public UVSearchlightBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UVSearchlightBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null means the client's copy of the block is never ticked.
        if (level.isClientSide) {
            return null;
        }
        // The same lambda is handed out for any block entity type. The instanceof check skips a
        // block entity at this position that is not a searchlight.
        return (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof UVSearchlightBlockEntity searchlight) {
                UVSearchlightBlockEntity.serverTick(tickLevel, pos, tickState, searchlight);
            }
        };
    }
}
