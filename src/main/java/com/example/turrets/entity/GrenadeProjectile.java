package com.example.turrets.entity;

import com.example.turrets.client.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * A grenade: flies like a bullet, but explodes where it hits, hurting living entities around it
 * without breaking blocks.
 */
public class GrenadeProjectile extends BulletProjectile {
    private static final float EXPLOSION_RADIUS = 2.0f;

    public GrenadeProjectile(EntityType<? extends GrenadeProjectile> type, Level level) {
        super(type, level);
    }

    public GrenadeProjectile(Level level, double x, double y, double z) {
        super(ModEntities.GRENADE.get(), level, x, y, z);
    }

    @Override
    protected void onHit(HitResult result) {
        level().explode(this, result.getLocation().x, result.getLocation().y, result.getLocation().z,
                EXPLOSION_RADIUS, Level.ExplosionInteraction.NONE);
        discard();
    }
}
