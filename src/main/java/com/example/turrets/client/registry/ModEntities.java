/*
 * Declares the deferred register for the mod's entity types in the defenseturrets namespace, plus
 * the two projectile types added to it. The builders only run when the register fires after being
 * attached to the mod bus. Calling get() on these holders before registration has happened will
 * fail.
 */
package com.example.turrets.client.registry;

import com.example.turrets.entity.BulletProjectile;
import com.example.turrets.entity.GrenadeProjectile;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types of the turrets' projectiles.
 */
public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "defenseturrets");

    /**
     * The hitbox is a quarter block wide and tall. MISC keeps the type out of the mob categories.
     * The factory is BulletProjectile's (type, level) constructor, which the game uses when it
     * creates the entity itself.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BulletProjectile>> BULLET =
            ENTITY_TYPES.register("bullet", () ->
                    EntityType.Builder.<BulletProjectile>of(BulletProjectile::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .build("bullet"));

    /**
     * Same size and category as the bullet. Its factory is GrenadeProjectile's (type, level)
     * constructor.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GrenadeProjectile>> GRENADE =
            ENTITY_TYPES.register("grenade", () ->
                    EntityType.Builder.<GrenadeProjectile>of(GrenadeProjectile::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .build("grenade"));
}
