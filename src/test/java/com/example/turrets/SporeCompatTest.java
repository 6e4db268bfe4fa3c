/*
 * Checks the UV searchlight, with each test registering the spore blocks, tag and entity types it
 * needs under spore ids. One client-side host is loaded once, and its level and player are shared
 * by both tests, so the two searchlights stand 1000 blocks apart. The tests cover the creative tab
 * entry, the cleaning of spore blocks in range over many ticks, the sixty-tick entity damage and
 * the three counters surviving a save and load.
 */
package com.example.turrets;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.compat.spore.UVSearchlightBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

/** The mod loaded beside the spore mod, whose blocks and entity types are registered here by id. */
class SporeCompatTest {
    static StandInHost host;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void load() throws Exception {
        host = StandInHost.load(DefenseTurrets.class, Dist.CLIENT, "spore");
        level = host.level;
        player = host.join("Steve");
    }

    /**
     * Registers a block with default properties under spore:<path>; only its id ties it to the
     * searchlight.
     */
    static Block sporeBlock(String path) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse("spore:" + path), new Block(BlockBehaviour.Properties.of()));
    }

    static LivingEntity spawn(EntityType<? extends LivingEntity> type, BlockPos pos) {
        LivingEntity entity = type.create(level);
        entity.setPos(pos.getX(), pos.getY(), pos.getZ());
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void creativeTabAddsTheSearchlight() {
        // Index 7 of eight entries: the searchlight comes last.
        assertEquals("uv_searchlight", LoadTest.tabItems().get(7));
        assertEquals(8, LoadTest.tabItems().size());
    }

    @Test
    void searchlightCleansSporeBlocksInRange() {
        Block biomass = sporeBlock("biomass");
        Block infestedStone = sporeBlock("infested_stone");
        Block rottenLog = sporeBlock("rotten_log");
        // Only mycelium and the rotten log get the spore:fungal_blocks tag; biomass and infested
        // stone are expected to change without it.
        BuiltInRegistries.BLOCK.bindTag(TagKey.create(Registries.BLOCK, ResourceLocation.parse("spore:fungal_blocks")), List.of(Blocks.MYCELIUM, rottenLog));
        BlockPos light = new BlockPos(0, 64, 0);
        host.place(player, light, ModBlocks.UV_SEARCHLIGHT_ITEM.get());
        // The block 24 down and 24 across is expected to be cleaned, while the one 30 blocks along
        // x is expected to stay.
        BlockPos[] placed = {light.offset(5, 0, 0), light.offset(-20, 3, 7), light.offset(0, -24, 24),
                light.offset(3, 1, -3), light.offset(30, 0, 0)};
        Block[] blocks = {biomass, infestedStone, Blocks.MYCELIUM, rottenLog, biomass};
        for (int i = 0; i < placed.length; i++) {
            level.setBlock(placed[i], blocks[i].defaultBlockState(), 3);
        }
        // 20 passes: each visit cleans with a 51 % chance.
        host.tick(120 * 20);
        // At 51 % per visit, a block escapes all 20 passes with a chance of 0.49^20, about 6e-7.
        assertTrue(level.getBlockState(placed[0]).isAir());
        assertSame(Blocks.STONE, level.getBlockState(placed[1]).getBlock());
        assertSame(Blocks.DIRT, level.getBlockState(placed[2]).getBlock());
        // The rotten log is tagged like the mycelium, yet it is expected to stay as it is.
        assertSame(rottenLog, level.getBlockState(placed[3]).getBlock());
        assertSame(biomass, level.getBlockState(placed[4]).getBlock());
    }

    @Test
    void searchlightHurtsFungalEntitiesEverySixtyTicksAndKeepsItsCounters() {
        // Both types share Monster behaviour and differ only in their spore ids; infector is
        // expected to be hurt while scent_cloud is spared.
        EntityType<Monster> infector = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse("spore:infector"),
                EntityType.Builder.of(Monster::new, MobCategory.MONSTER).build("infector"));
        EntityType<Monster> scentCloud = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse("spore:scent_cloud"),
                EntityType.Builder.of(Monster::new, MobCategory.MONSTER).build("scent_cloud"));
        BlockPos light = new BlockPos(1000, 64, 0);
        host.place(player, light, ModBlocks.UV_SEARCHLIGHT_ITEM.get());
        LivingEntity fungal = spawn(infector, light.offset(3, 0, 0));
        LivingEntity cloud = spawn(scentCloud, light.offset(-3, 0, 0));
        LivingEntity poisoned = spawn(EntityType.ZOMBIE, light.offset(0, 0, 3));
        // Poison for 200 ticks is the only difference from the healthy zombie, and it is expected
        // to get this one hurt.
        poisoned.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        LivingEntity healthy = spawn(EntityType.ZOMBIE, light.offset(0, 0, -3));
        // Nothing is hurt after 59 ticks; the 60th tick brings the first entity pass.
        host.tick(59);
        assertEquals(20, fungal.getHealth());
        host.tick(1);
        assertEquals(List.of(0f, 20f, 0f, 20f), List.of(fungal.getHealth(), cloud.getHealth(), poisoned.getHealth(), healthy.getHealth()));

        // That makes 73 ticks in all: tickCounter counts each one, entityTickCounter started over
        // after the pass at 60 and reads 13, and scanCycle is still 0.
        host.tick(13);
        UVSearchlightBlockEntity searchlight = (UVSearchlightBlockEntity) level.getBlockEntity(light);
        CompoundTag saved = searchlight.saveWithoutMetadata(level.registryAccess());
        // A fresh block entity loads the tag and saves again, so the second check shows that the
        // load keeps all three values.
        UVSearchlightBlockEntity loaded = new UVSearchlightBlockEntity(light, searchlight.getBlockState());
        loaded.loadWithComponents(saved, level.registryAccess());
        CompoundTag resaved = loaded.saveWithoutMetadata(level.registryAccess());
        assertEquals(List.of(73, 0L, 13), List.of(saved.getInt("tickCounter"), saved.getLong("scanCycle"), saved.getInt("entityTickCounter")));
        assertEquals(List.of(73, 0L, 13), List.of(resaved.getInt("tickCounter"), resaved.getLong("scanCycle"), resaved.getInt("entityTickCounter")));
    }
}
