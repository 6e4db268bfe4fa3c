// Stand-in, not Minecraft's code.
package net.minecraft.world.item;

public record ItemStack(Item getItem) {
}
