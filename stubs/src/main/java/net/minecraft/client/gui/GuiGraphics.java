// Stand-in, not Minecraft's code.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Paints into a java.awt image, one image pixel a GUI pixel. */
public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        graphics = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void hLine(int x1, int x2, int y, int color) {
        fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void vLine(int x, int y1, int y2, int color) {
        fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color);
    }

    /**
     * dropShadow is ignored here, whereas Minecraft draws a shadow copy of the text when it is
     * true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        graphics.setFont(font.awtFont);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** The game's textures are not here: the region is filled with a shade made from the texture's path. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, 0xFF000000 | (texture.getPath().hashCode() + (int) u) & 0x7F7F7F);
    }

    /**
     * Draws a plain box without the border of Minecraft's tooltip.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        String line = text.getString();
        fill(mouseX + 10, mouseY - 14, mouseX + 16 + font.width(line), mouseY - 2, 0xF0100010);
        drawString(font, line, mouseX + 13, mouseY - 12, 0xFFFFFFFF, false);
    }
}
