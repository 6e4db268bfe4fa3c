// Stand-in, not Minecraft's code.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/** Health and effects; the stand-in has no hurt cooldown, armour, or effect ticks. */
public abstract class LivingEntity extends Entity {
    private float health = 20.0f;
    private DamageSource lastDamageSource;
    private final Set<Holder<MobEffect>> effects = new HashSet<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public boolean isBaby() {
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || level().isClientSide) {
            return false;
        }
        // Reaching 0 only sets health here, while the real entity then runs its death handling.
        health = Math.max(0, health - amount);
        lastDamageSource = source;
        return true;
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Duration is ignored and a repeat gives false, while the real entity may update the
        // existing instance and report true.
        return effects.add(effect.getEffect());
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.contains(effect);
    }
}
