// Stand-in, not Minecraft's code.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    /** Sends the block, and its block entity's update packet, to the client's level where there is one. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.level == null) {
            return;
        }
        // Writes straight into the client level without any network, while the real level queues
        // the change for the players watching that chunk.
        client.level.setBlock(pos, newState, flags);
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity clientEntity = client.level.getBlockEntity(pos);
        if (blockEntity != null && clientEntity != null
                && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet && !packet.getTag().isEmpty()) {
            clientEntity.loadWithComponents(packet.getTag(), client.level.registryAccess());
        }
    }
}
