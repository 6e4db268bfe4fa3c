package com.example.turrets.client;

import com.example.turrets.client.registry.ModEntities;
import com.example.turrets.client.screen.TurretConfigScreenV2;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only entry points. Common code reaches them only on the client side, so this class is
 * never loaded on a dedicated server.
 */
public final class ClientHooks {
    private ClientHooks() {}

    /**
     * Opens the config screen for the client's copy of the turret at pos.
     */
    public static void openTurretConfig(BlockPos pos) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new TurretConfigScreenV2(pos, minecraft.level.getBlockEntity(pos)));
    }

    /**
     * Projectiles are small and fast, so they are not drawn.
     */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.BULLET.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.GRENADE.get(), NoopRenderer::new);
    }
}
