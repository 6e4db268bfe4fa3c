// Stand-in, not Minecraft's code.
package net.minecraft.world.item;

public class Item {
    public Item(Properties properties) {
    }

    /** Stack size, durability and the like: nothing in the stand-in reads them. */
    public static class Properties {
    }
}
