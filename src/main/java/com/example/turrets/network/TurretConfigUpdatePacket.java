/*
 * Carries a turret's position and its whole config, as NBT, from client to server. The codec
 * writes the position and then the tag, and reads them back in that order. On the server's main
 * thread, handle finds the turret at that position in the sender's level. It loads the config
 * while keeping the owner, marks the block entity changed, and sends a block update so clients get
 * the new config.
 */
package com.example.turrets.network;

import com.example.turrets.blockentity.MachineGunTurretBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: the whole config of a turret, as edited on the config screen.
 */
public record TurretConfigUpdatePacket(BlockPos pos, CompoundTag config) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<TurretConfigUpdatePacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("defenseturrets", "turret_config_update"));
    /**
     * The read order must match the write order: BlockPos first, then the NBT compound.
     */
    public static final StreamCodec<FriendlyByteBuf, TurretConfigUpdatePacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.pos);
                buf.writeNbt(packet.config);
            },
            buf -> new TurretConfigUpdatePacket(buf.readBlockPos(), buf.readNbt()));

    @Override
    public CustomPacketPayload.Type<TurretConfigUpdatePacket> type() {
        return TYPE;
    }

    /**
     * Applies the config to the turret (its owner stays) and sends the result back to clients.
     */
    public static void handle(TurretConfigUpdatePacket packet, IPayloadContext context) {
        // Network handlers can run off the main thread, so the world access is queued onto it.
        context.enqueueWork(() -> {
            Level level = context.player().level();
            // If the block at pos was broken or replaced by something else, the check fails and
            // the packet does nothing.
            if (level.getBlockEntity(packet.pos) instanceof MachineGunTurretBlockEntity turret) {
                turret.loadConfigFromPacket(packet.config);
                // Marking the block entity changed makes the new config save with the chunk.
                turret.setChanged();
                // Old and new state are the same, so this only pushes the block entity's update
                // data out to clients.
                level.sendBlockUpdated(packet.pos, turret.getBlockState(), turret.getBlockState(), Block.UPDATE_ALL);
            }
        });
    }
}
