package com.example.turrets;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.registry.ModCreativeTabs;
import com.example.turrets.client.registry.ModEntities;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** The mod loaded without the spore mod. */
class LoadTest {
    /**
     * Each of these ids must exist as a block, an item and a block entity type. The lang test also
     * uses this list to skip block items when checking item keys.
     */
    static final List<String> BLOCKS = List.of("laser_turret", "grenade_turret", "machine_gun_turret", "uv_searchlight");
    /**
     * Item-only ids, in the order the creative tab is expected to list them first.
     */
    static final List<String> ITEMS = List.of("forged_alloy_nugget", "forged_alloy_ingot", "turret_base", "turret_barrel");
    static StandInHost host;

    /**
     * Runs once for the whole class, so every test uses the same loaded host.
     */
    @BeforeAll
    static void load() throws Exception {
        host = StandInHost.load(DefenseTurrets.class, Dist.CLIENT);
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("defenseturrets", path);
    }

    /**
     * The tab is built before reading, because getDisplayItems is filled by buildContents. Only
     * each item's id path is returned, for example "turret_base".
     */
    static List<String> tabItems() {
        CreativeModeTab tab = ModCreativeTabs.DEFENSE_TURRETS_TAB.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        return tab.getDisplayItems().stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).map(ResourceLocation::getPath).toList();
    }

    @Test
    void loadingFillsEveryRegistryAndTheRenderers() {
        for (String block : BLOCKS) {
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(block)), block);
            assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id(block)), block);
        }
        ITEMS.forEach(item -> assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("bullet")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("grenade")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id("laser_fire")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("defense_turrets_tab")));
        // Each projectile type must map to a provider whose renderer is a NoopRenderer, as
        // ClientHooks.registerRenderers sets up. Those providers exist only because the host loads
        // as the client dist.
        for (var type : List.of(ModEntities.BULLET.get(), ModEntities.GRENADE.get())) {
            EntityRendererProvider<?> provider = host.renderers.providers.get(type);
            assertInstanceOf(NoopRenderer.class, provider.create(new EntityRendererProvider.Context()));
        }
    }

    @Test
    void creativeTabListsSevenWithoutSpore() {
        // Seven entries: the four items, then the three turrets. The searchlight is absent from
        // the tab here.
        assertEquals(List.of("forged_alloy_nugget", "forged_alloy_ingot", "turret_base", "turret_barrel",
                "laser_turret", "grenade_turret", "machine_gun_turret"), tabItems());
        assertEquals("Defense Turrets", ModCreativeTabs.DEFENSE_TURRETS_TAB.get().getDisplayName().getString());
    }

    @Test
    void everyLangKeyTheCodeNamesResolves() throws Exception {
        // Matches a quoted literal starting with gui., screen. or itemGroup. and ending in a
        // letter or underscore. For example, "gui.turret.title" is captured without its quotes,
        // but "gui." alone is not.
        Pattern literalKey = Pattern.compile("\"((gui|screen|itemGroup)\\.[a-z_.]*[a-z_])\"");
        // The path is relative to the working directory, so the test must run from the project
        // root. The try block closes the walk.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                literalKey.matcher(Files.readString(file)).results().map(m -> m.group(1))
                        .forEach(k -> assertTrue(Language.getInstance().has(k), k + " in " + file));
            }
        }
        // Keeps only the keys a registry holds in the defenseturrets namespace.
        Function<Registry<?>, List<ResourceLocation>> ours = registry ->
                registry.keySet().stream().filter(key -> key.getNamespace().equals("defenseturrets")).toList();
        ours.apply(BuiltInRegistries.BLOCK).forEach(key -> assertTrue(Language.getInstance().has("block.defenseturrets." + key.getPath())));
        // Block items are skipped because their names come from the block's key, which is checked
        // above.
        ours.apply(BuiltInRegistries.ITEM).stream().filter(key -> !BLOCKS.contains(key.getPath()))
                .forEach(key -> assertTrue(Language.getInstance().has("item.defenseturrets." + key.getPath()), key.toString()));
        ours.apply(BuiltInRegistries.ENTITY_TYPE).forEach(key -> assertTrue(Language.getInstance().has("entity.defenseturrets." + key.getPath())));
    }

    /** Each block drops itself and is mined with a pickaxe. */
    @Test
    void blocksDropThemselvesWhenMinedWithAPickaxe() throws Exception {
        // Resources are read from the classpath, so these paths point into the built resources,
        // not the source folder.
        JsonObject tag = json("/data/minecraft/tags/block/mineable/pickaxe.json");
        for (String block : BLOCKS) {
            JsonObject loot = json("/data/defenseturrets/loot_table/blocks/" + block + ".json");
            // Only the first entry of the first pool is read. A table with extra pools or entries
            // passes as long as that entry names the block.
            String drop = loot.getAsJsonArray("pools").get(0).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString();
            assertEquals("defenseturrets:" + block, drop);
            // The quotes are part of the search. That stops a longer id that merely starts with
            // the block's id from counting as a match.
            assertTrue(tag.getAsJsonArray("values").toString().contains("\"defenseturrets:" + block + "\""), block);
        }
    }

    static JsonObject json(String path) throws Exception {
        // A missing file gives a null stream, which makes the reader constructor throw and the
        // test fail.
        try (var reader = new InputStreamReader(LoadTest.class.getResourceAsStream(path))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    void searchlightDoesNothingWithoutSpore() {
        // Registers a plain block as spore:biomass, so a block with that id exists even though the
        // spore mod is not loaded.
        Block biomass = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse("spore:biomass"), new Block(BlockBehaviour.Properties.of()));
        BlockPos light = new BlockPos(0, 64, 0);
        host.place(host.join("Steve"), light, ModBlocks.UV_SEARCHLIGHT_ITEM.get());
        // Two blocks east of the searchlight, at (2, 64, 0).
        BlockPos fungus = light.offset(2, 0, 0);
        // Flag 3 is Block.UPDATE_ALL.
        host.level.setBlock(fungus, biomass.defaultBlockState(), 3);
        // 240 ticks is twelve seconds at 20 ticks per second. Afterwards the position must still
        // hold the very same block instance.
        host.tick(240);
        assertSame(biomass, host.level.getBlockState(fungus).getBlock());
    }
}
