/*
 * Registers four block entity types under the "defenseturrets" namespace, each built lazily from a
 * constructor reference and the one block it may attach to. The suppliers call get() on ModBlocks
 * holders, so they can only run after blocks are registered. NeoForge fills the block registry
 * before block entity types, which keeps that order.
 */
package com.example.turrets.client.registry;

import com.example.turrets.blockentity.GrenadeTurretBlockEntity;
import com.example.turrets.blockentity.LaserTurretBlockEntity;
import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.compat.spore.UVSearchlightBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    /**
     * The same namespace string is used in ModBlocks and ModCreativeTabs, so each id here matches
     * the block id of the same name.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "defenseturrets");

    /**
     * build(null) supplies no data-fixer type, and the valid-block set holds only the laser turret
     * block. The grenade and machine gun entries below follow the same pattern with their own
     * block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LaserTurretBlockEntity>> LASER_TURRET =
            BLOCK_ENTITIES.register("laser_turret", () ->
                    BlockEntityType.Builder.of(LaserTurretBlockEntity::new,
                            ModBlocks.LASER_TURRET.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GrenadeTurretBlockEntity>> GRENADE_TURRET =
            BLOCK_ENTITIES.register("grenade_turret", () ->
                    BlockEntityType.Builder.of(GrenadeTurretBlockEntity::new,
                            ModBlocks.GRENADE_TURRET.get()
                    ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MachineGunTurretBlockEntity>> MACHINE_GUN_TURRET =
            BLOCK_ENTITIES.register("machine_gun_turret", () ->
                    BlockEntityType.Builder.of(MachineGunTurretBlockEntity::new,
                            ModBlocks.MACHINE_GUN_TURRET.get()
                    ).build(null));

    // Registered unconditionally; the block entity checks CompatMods itself.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UVSearchlightBlockEntity>> UV_SEARCHLIGHT =
            BLOCK_ENTITIES.register("uv_searchlight", () ->
                    BlockEntityType.Builder.of(UVSearchlightBlockEntity::new,
                            ModBlocks.UV_SEARCHLIGHT.get()
                    ).build(null));
}
