/*
 * Records once, at class load, whether the optional spore mod is loaded.
 */
package com.example.turrets.compat;

import net.neoforged.fml.ModList;

public final class CompatMods {

    public static final boolean SPORE_LOADED = ModList.get().isLoaded("spore");

    private CompatMods() {}
}
