// Stand-in of the game host (not Minecraft's or NeoForge's code): it loads one mod into a server
// and, for the client dist, a client joined to it, then plays the host's part: players, placing, ticks.
package standin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInHost {
    private static StandInHost current;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    /** Null for the dedicated server dist. */
    public final Minecraft client;
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();

    private StandInHost(Dist dist) {
        client = dist.isClient() ? new Minecraft() : null;
        if (client != null) {
            client.level = new ClientLevel();
        }
    }

    public static StandInHost current() {
        return current;
    }

    /**
     * Loads the mod: the loaded mods are its id and otherMods; its @Mod class is constructed with the
     * mod bus, then each registry is filled, payloads are registered, and on the client renderers.
     */
    public static StandInHost load(Class<?> modClass, Dist dist, String... otherMods) throws ReflectiveOperationException {
        Set<String> modIds = new HashSet<>(List.of(otherMods));
        modIds.add(modClass.getAnnotation(Mod.class).value());
        new ModList(modIds);
        // The vanilla blocks and entity types register as their classes load.
        List.of(Blocks.AIR, EntityType.PIG);
        // The bus logs through log4j's API; the stand-in has no log4j implementation behind it.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        IEventBus modBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class, Dist.class).newInstance(modBus, dist);
        BuiltInRegistries.REGISTRY.keySet().forEach(key -> modBus.post(new RegisterEvent((net.minecraft.resources.ResourceKey) key)));
        modBus.post(new RegisterPayloadHandlersEvent());
        current = new StandInHost(dist);
        if (dist.isClient()) {
            modBus.post(current.renderers);
        }
        return current;
    }

    /** A player joins the server and, where there is one, the client plays as them. */
    public ServerPlayer join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(name.getBytes());
        ServerPlayer player = new ServerPlayer(level, uuid, name);
        server.getPlayerList().placeNewPlayer(player);
        if (client != null) {
            client.player = new LocalPlayer(client.level, uuid, name);
            client.level.addFreshEntity(client.player);
        }
        return player;
    }

    /** The player places a block item: its block is set, then told who placed it. */
    public BlockState place(Player player, BlockPos pos, BlockItem item) {
        Block block = item.getBlock();
        BlockState state = block.defaultBlockState();
        level.setBlock(pos, state, 3);
        block.setPlacedBy(level, pos, state, player, new ItemStack(item));
        return state;
    }

    /** Server ticks, then client ticks, then the open screen's. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            if (client != null) {
                client.level.tick();
                if (client.screen != null) {
                    client.screen.tick();
                }
            }
        }
    }
}
