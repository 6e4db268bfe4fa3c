package com.example.turrets.entity;

import com.example.turrets.client.registry.ModEntities;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * A turret bullet. It flies straight (no gravity), hurts the first entity it hits by its damage,
 * credited to its owner, and is gone on hitting anything or after LIFETIME ticks.
 */
public class BulletProjectile extends ThrowableProjectile {
    /**
     * At 4 blocks per tick this reaches 80 blocks, well past the turret's range.
     */
    private static final int LIFETIME = 20;
    private float damage = 4.0f;

    public BulletProjectile(EntityType<? extends BulletProjectile> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public BulletProjectile(Level level, double x, double y, double z) {
        this(ModEntities.BULLET.get(), level, x, y, z);
    }

    protected BulletProjectile(EntityType<? extends BulletProjectile> type, Level level, double x, double y, double z) {
        super(type, x, y, z, level);
        setNoGravity(true);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved() && tickCount > LIFETIME) {
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        result.getEntity().hurt(damageSources().thrown(this, getOwner()), damage);
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        discard();
    }
}
