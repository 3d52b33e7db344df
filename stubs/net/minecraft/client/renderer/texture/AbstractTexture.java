// Stand-in for Minecraft's AbstractTexture (the game is not available here).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {

    /** What the texture holds, as a few words for the report. */
    public abstract String describe();
}
