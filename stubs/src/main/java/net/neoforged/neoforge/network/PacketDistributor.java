// Stand-in, not NeoForge's code.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.StandInHost;

/** The one client, where there is one, is connected to the one server. */
public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Reaches only this host's client player, or nobody when there is no client, where NeoForge
     * sends to every player on the server.
     */
    public static void sendToAllPlayers(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.player != null) {
            PayloadRegistrar.deliver(payload, true, client.player);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = StandInHost.current().server.getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        PayloadRegistrar.deliver(payload, false, sender);
    }
}
