/*
 * Registers four plain items that have no behaviour of their own, in the defenseturrets namespace.
 */
package com.example.turrets.client.registry;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Crafting materials and parts, listed first in the creative tab.
 */
public class ModItems {

    /**
     * Attached to the mod bus by DefenseTurrets, alongside ModBlocks.ITEMS.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("defenseturrets");

    /**
     * registerSimpleItem builds a plain Item. The id string becomes both the registry path and the
     * suffix of its lang key.
     */
    public static final DeferredItem<Item> FORGED_ALLOY_NUGGET = ITEMS.registerSimpleItem("forged_alloy_nugget");
    public static final DeferredItem<Item> FORGED_ALLOY_INGOT = ITEMS.registerSimpleItem("forged_alloy_ingot");
    public static final DeferredItem<Item> TURRET_BASE = ITEMS.registerSimpleItem("turret_base");
    public static final DeferredItem<Item> TURRET_BARREL = ITEMS.registerSimpleItem("turret_barrel");
}
