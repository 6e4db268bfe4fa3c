// Stand-in, not Minecraft's code.
package net.minecraft.world.scores;

public record PlayerTeam(String name) {
}
