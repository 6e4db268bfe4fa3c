/*
 * Carries a turret's yaw, pitch and shooting flag from server to clients. The codec writes
 * position, yaw, pitch, then shooting, and reads them in the same order. On the client, handle
 * applies the rotation to the local turret. When shooting is true, it also restarts the turret's
 * laser countdown at LASER_TICKS.
 */
package com.example.turrets.network;

import com.example.turrets.blockentity.MachineGunTurretBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to clients, every tick: a turret's rotation, and whether it fired this tick.
 */
public record TurretRotationPacket(BlockPos pos, float yaw, float pitch, boolean shooting) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<TurretRotationPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("defenseturrets", "turret_rotation"));
    public static final StreamCodec<FriendlyByteBuf, TurretRotationPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.pos);
                buf.writeFloat(packet.yaw);
                buf.writeFloat(packet.pitch);
                buf.writeBoolean(packet.shooting);
            },
            buf -> new TurretRotationPacket(buf.readBlockPos(), buf.readFloat(), buf.readFloat(), buf.readBoolean()));
    /**
     * How many client ticks the laser shows after a shot.
     */
    private static final int LASER_TICKS = 5;

    @Override
    public CustomPacketPayload.Type<TurretRotationPacket> type() {
        return TYPE;
    }

    public static void handle(TurretRotationPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Here the player is the client's own, so the lookup is in the client level. A turret
            // that is gone or not loaded there is ignored.
            if (context.player().level().getBlockEntity(packet.pos) instanceof MachineGunTurretBlockEntity turret) {
                turret.setRotation(packet.yaw, packet.pitch);
                if (packet.shooting) {
                    // The count is set to 5 rather than added to. Shots fewer than five ticks
                    // apart keep the laser showing without stacking its length.
                    turret.clientLaserTicks = LASER_TICKS;
                }
            }
        });
    }
}
