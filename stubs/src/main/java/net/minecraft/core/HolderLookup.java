// Stand-in, not Minecraft's code.
package net.minecraft.core;

public interface HolderLookup {
    /** The stand-in has no data-driven registries to look up. */
    interface Provider {
    }
}
