// Stand-in, not Minecraft's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A kind of damage, what dealt it directly, and whom it is credited to. */
public record DamageSource(String getMsgId, Entity getDirectEntity, Entity getEntity) {
}
