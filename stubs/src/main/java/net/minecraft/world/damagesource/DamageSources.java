// Stand-in, not Minecraft's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource magic() {
        return new DamageSource("magic", null, null);
    }

    public DamageSource thrown(Entity projectile, Entity owner) {
        return new DamageSource("thrown", projectile, owner);
    }

    public DamageSource explosion(Entity source, Entity owner) {
        // Always "explosion", while the real one gives "explosion.player" when both entities are
        // present.
        return new DamageSource("explosion", source, owner);
    }
}
