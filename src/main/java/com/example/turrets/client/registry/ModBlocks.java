/*
 * Registers the three turret blocks, the searchlight block and a plain block item for each under
 * the "defenseturrets" namespace. Blocks are created lazily by suppliers, and each item supplier
 * reads its block holder with get(). That works because NeoForge fills the block registry before
 * the item registry. The searchlight is softer, with hardness and resistance 2, and without
 * requiresCorrectToolForDrops it drops with any tool.
 */
package com.example.turrets.client.registry;

import com.example.turrets.block.GrenadeTurretBlock;
import com.example.turrets.block.LaserTurretBlock;
import com.example.turrets.block.MachineGunTurretBlock;
import com.example.turrets.compat.spore.UVSearchlightBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    /**
     * Blocks and items get separate typed registers with the namespace also used by
     * ModBlockEntities, whose types point back at these blocks.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("defenseturrets");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("defenseturrets");

    /**
     * Hardness 5 and blast resistance 6. requiresCorrectToolForDrops means breaking it without a
     * suitable tool yields no drop. noOcclusion stops it being treated as a full opaque cube that
     * hides neighbouring faces.
     */
    public static final DeferredBlock<LaserTurretBlock> LASER_TURRET = BLOCKS.register("laser_turret", () ->
            new LaserTurretBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .instrument(NoteBlockInstrument.BASEDRUM)));
    /**
     * Same properties as the laser turret.
     */
    public static final DeferredBlock<GrenadeTurretBlock> GRENADE_TURRET = BLOCKS.register("grenade_turret", () ->
            new GrenadeTurretBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .instrument(NoteBlockInstrument.BASEDRUM)));
    public static final DeferredBlock<MachineGunTurretBlock> MACHINE_GUN_TURRET = BLOCKS.register("machine_gun_turret", () ->
            new MachineGunTurretBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .instrument(NoteBlockInstrument.BASEDRUM)));

    // Registered unconditionally, whether or not the spore mod is present.
    public static final DeferredBlock<UVSearchlightBlock> UV_SEARCHLIGHT = BLOCKS.register("uv_searchlight", () ->
            new UVSearchlightBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.0f, 2.0f)
                    .noOcclusion()));

    /**
     * Block items use default item properties, so they stack to 64.
     */
    public static final DeferredItem<BlockItem> LASER_TURRET_ITEM = ITEMS.register("laser_turret", () ->
            new BlockItem(LASER_TURRET.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> GRENADE_TURRET_ITEM = ITEMS.register("grenade_turret", () ->
            new BlockItem(GRENADE_TURRET.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> MACHINE_GUN_TURRET_ITEM = ITEMS.register("machine_gun_turret", () ->
            new BlockItem(MACHINE_GUN_TURRET.get(), new Item.Properties()));
    /**
     * Registered even without the spore mod; ModCreativeTabs decides whether it is listed.
     */
    public static final DeferredItem<BlockItem> UV_SEARCHLIGHT_ITEM = ITEMS.register("uv_searchlight", () ->
            new BlockItem(UV_SEARCHLIGHT.get(), new Item.Properties()));
}
