// Stand-in, not Minecraft's code.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Each tick it moves by its velocity; the first block on that path, or a living entity other than
 * its owner met before it, is hit. Then gravity pulls, unless it has none.
 */
public abstract class ThrowableProjectile extends Projectile {
    private static final double GRAVITY = 0.03;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = hit.getType() == HitResult.Type.MISS ? to : hit.getLocation();
        double nearest = Double.MAX_VALUE;
        // Only living entities can be struck here, while Minecraft takes any entity that
        // projectiles can hit.
        for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, new AABB(from, end).inflate(1.0))) {
            Optional<Vec3> point = entity.getBoundingBox().inflate(0.3).clip(from, end);
            if (entity != getOwner() && entity.isAlive() && point.isPresent() && point.get().distanceToSqr(from) < nearest) {
                nearest = point.get().distanceToSqr(from);
                hit = new EntityHitResult(entity, point.get());
            }
        }
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
        }
        setPos(to.x, to.y, to.z);
        // No drag is applied here, while Minecraft also scales velocity each tick, by 0.99 in air
        // and 0.8 in water.
        if (!isNoGravity()) {
            setDeltaMovement(getDeltaMovement().add(0, -GRAVITY, 0));
        }
    }
}
