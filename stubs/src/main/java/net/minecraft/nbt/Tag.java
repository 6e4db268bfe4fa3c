// Stand-in, not Minecraft's code.
package net.minecraft.nbt;

import java.io.Serializable;

/** A node of the NBT tree; the stand-in sends and stores trees by Java serialization. */
public interface Tag extends Serializable {
    int TAG_COMPOUND = 10;

    byte getId();
}
