// Stand-in, not NeoForge's code.
package net.neoforged.fml;

import java.util.Set;

/** The ids of the loaded mods, set by the host before any mod loads. */
public final class ModList {
    private static ModList instance;
    private final Set<String> modIds;

    public ModList(Set<String> modIds) {
        this.modIds = Set.copyOf(modIds);
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public Set<String> getModIds() {
        return modIds;
    }
}
