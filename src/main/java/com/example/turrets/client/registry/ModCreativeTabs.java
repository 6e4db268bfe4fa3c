/*
 * Registers one creative mode tab that lists the mod's materials, components and turret items,
 * with the laser turret item as its icon. The icon and the display callback run only when the tab
 * is built or shown, so the item holders they read are already filled.
 */
package com.example.turrets.client.registry;

import com.example.turrets.compat.CompatMods;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "defenseturrets");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DEFENSE_TURRETS_TAB =
            CREATIVE_MODE_TABS.register("defense_turrets_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.defenseturrets"))
                    .icon(() -> new ItemStack(ModBlocks.LASER_TURRET_ITEM.get()))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the order of these accept calls.
                        output.accept(ModItems.FORGED_ALLOY_NUGGET.get());
                        output.accept(ModItems.FORGED_ALLOY_INGOT.get());
                        output.accept(ModItems.TURRET_BASE.get());
                        output.accept(ModItems.TURRET_BARREL.get());
                        output.accept(ModBlocks.LASER_TURRET_ITEM.get());
                        output.accept(ModBlocks.GRENADE_TURRET_ITEM.get());
                        output.accept(ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
                        // The searchlight item always exists, but it is listed only when the spore
                        // mod was found at class initialisation.
                        if (CompatMods.SPORE_LOADED) {
                            output.accept(ModBlocks.UV_SEARCHLIGHT_ITEM.get());
                        }
                    })
                    .build());
}
