// Stand-in, not Minecraft's code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Carries no registry access, unlike the real buffer, whose constructor also takes one.
     */
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
