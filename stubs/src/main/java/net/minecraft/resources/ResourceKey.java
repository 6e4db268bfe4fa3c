// Stand-in, not Minecraft's code.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Value-equal record here; Minecraft interns keys instead.
 */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ROOT, location);
    }
}
