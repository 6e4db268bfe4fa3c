// Stand-in, not Minecraft's code.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
