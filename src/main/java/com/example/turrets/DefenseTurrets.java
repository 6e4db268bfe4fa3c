/*
 * Wires the mod into the mod event bus when it is constructed. Each deferred register is attached:
 * blocks, block items, items, block entities, entity types, sounds and creative tabs. A listener
 * is added to register the two network payloads. On the client only, a second listener registers
 * the projectile renderers. Registers must be attached here, before the bus fires its registry
 * events, or their entries never reach the game registries.
 */
package com.example.turrets;

import com.example.turrets.client.registry.ModBlockEntities;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModCreativeTabs;
import com.example.turrets.client.registry.ModEntities;
import com.example.turrets.client.registry.ModItems;
import com.example.turrets.client.registry.ModSounds;
import com.example.turrets.network.TurretConfigUpdatePacket;
import com.example.turrets.network.TurretRotationPacket;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's start: registers every register, the packets and, on the client, the renderers.
 */
@Mod("defenseturrets")
public class DefenseTurrets {

    public DefenseTurrets(IEventBus modEventBus, Dist dist) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlocks.ITEMS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        modEventBus.addListener(DefenseTurrets::registerPayloads);
        // ClientHooks uses client-only classes such as Minecraft. The method reference is only
        // created on the client dist, so a dedicated server never loads that class.
        if (dist.isClient()) {
            modEventBus.addListener(com.example.turrets.client.ClientHooks::registerRenderers);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The string is the network version that the payloads registered below are tagged with.
        PayloadRegistrar registrar = event.registrar("1");
        // Rotation goes from server to client, and the config update from client to server. Each
        // registration pairs a type id with the codec that serialises it and the handler run on
        // receipt.
        registrar.playToClient(TurretRotationPacket.TYPE, TurretRotationPacket.STREAM_CODEC, TurretRotationPacket::handle);
        registrar.playToServer(TurretConfigUpdatePacket.TYPE, TurretConfigUpdatePacket.STREAM_CODEC, TurretConfigUpdatePacket::handle);
    }
}
