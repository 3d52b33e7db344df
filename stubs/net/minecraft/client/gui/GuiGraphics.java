// Stand-in for Minecraft's GuiGraphics (the game is not available here): nothing is drawn; each
// draw call is kept as one readable line (text, full-screen fills, images, buttons) so the host
// can report what the frame shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {

    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** guiHeight */
    public int m_280206_() {
        return height;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        m_280046_(x1, y1, x2, y2, 0, colour);
    }

    /** fill at a depth: only a fill over the whole screen is kept (it is what changes the view). */
    public void m_280046_(int x1, int y1, int x2, int y2, int z, int colour) {
        float[] at = pose.offset();
        int alpha = colour >>> 24;
        boolean whole = Math.min(x1, x2) + at[0] <= 0 && Math.min(y1, y2) + at[1] <= 0
                && Math.max(x1, x2) + at[0] >= width && Math.max(y1, y2) + at[1] >= height;
        // In quarters, so a fade shows as a few steps.
        int quarters = Math.round(alpha * 4 / 255F);
        if (whole && quarters > 0) {
            drawn.add(String.format("screen covered #%06X at %d%%", colour & 0xFFFFFF, quarters * 25));
        }
    }

    /** blit: a texture region stretched onto a rectangle; kept by texture id and size. */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        if (RenderSystem.shaderColour()[3] > 0F && w > 0 && h > 0) {
            drawn.add("image " + texture + " " + w + "x" + h);
        }
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        String s = text.getString();
        text(s, x - font.width(s) / 2, y);
    }

    /** drawString: returns the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        String s = text.getString();
        text(s, x, y);
        return x + font.width(s);
    }

    /** drawString of one wrapped row */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        text(text.text(), x, y);
        return x + font.width(text.text());
    }

    /** A button: its label and the box a click must fall in. */
    public void button(String label, int x, int y, int w, int h) {
        drawn.add("button \"" + label + "\" at " + x + "," + y + " " + w + "x" + h);
    }

    private void text(String s, int x, int y) {
        if (!s.isEmpty()) {
            float[] at = pose.offset();
            drawn.add("\"" + s + "\" at " + Math.round(x + at[0]) + "," + Math.round(y + at[1]));
        }
    }

    /** What was drawn, in order. */
    public List<String> drawn() {
        return drawn;
    }
}
