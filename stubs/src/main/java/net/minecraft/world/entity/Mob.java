// Stand-in, not Minecraft's code.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * Extends Mob directly here; Minecraft's IronGolem extends AbstractGolem.
 */
public class Mob extends LivingEntity {
    private boolean baby;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    @Override
    public boolean isBaby() {
        return baby;
    }
}
