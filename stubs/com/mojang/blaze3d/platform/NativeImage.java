// Stand-in for Mojang's NativeImage (the game is not available here): pixels kept in an int array.
package com.mojang.blaze3d.platform;

public class NativeImage {

    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        // Java arrays start zeroed, so the clear flag needs no work.
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** fillRect: paints a rectangle, clipped to the image. */
    public void m_84997_(int x, int y, int w, int h, int colour) {
        for (int j = Math.max(0, y); j < Math.min(height, y + h); j++) {
            for (int i = Math.max(0, x); i < Math.min(width, x + w); i++) {
                pixels[j * width + i] = colour;
            }
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** How many pixels have any alpha at all (the colour's top byte is alpha). */
    public int opaquePixels() {
        int n = 0;
        for (int p : pixels) {
            if ((p >>> 24) != 0) {
                n++;
            }
        }
        return n;
    }
}
