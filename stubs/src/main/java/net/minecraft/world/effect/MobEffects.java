// Stand-in, not Minecraft's code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Unregistered direct holders, unlike Minecraft's.
     */
    public static final Holder<MobEffect> POISON = new Holder.Direct<>(new MobEffect());
    public static final Holder<MobEffect> WITHER = new Holder.Direct<>(new MobEffect());

    private MobEffects() {}
}
