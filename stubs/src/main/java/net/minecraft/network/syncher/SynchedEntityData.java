// Stand-in, not Minecraft's code.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    /** The stand-in syncs no entity data: nothing is added to it. */
    public static class Builder {
    }
}
