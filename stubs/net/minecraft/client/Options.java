// Stand-in for Minecraft's Options (the game is not available here): the client settings read.
package net.minecraft.client;

public class Options {

    /** languageCode */
    public String f_92075_ = "en_us";
    /** Field of view, in degrees. */
    public double fov = 70.0;
    /** Render distance, in chunks of 16 blocks. */
    public int renderDistance = 12;
}
