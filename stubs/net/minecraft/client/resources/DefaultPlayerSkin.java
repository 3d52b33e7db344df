// Stand-in for Minecraft's DefaultPlayerSkin (the game is not available here): a player without a
// skin of their own gets the wide or the slim default, chosen by their UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {

    private static final ResourceLocation WIDE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation SLIM = new ResourceLocation("textures/entity/player/slim/alex.png");

    private DefaultPlayerSkin() {}

    /** getDefaultSkin */
    public static ResourceLocation m_118627_(UUID id) {
        return slim(id) ? SLIM : WIDE;
    }

    /** The model name for the default skin: "slim" or "default". */
    public static String model(UUID id) {
        return slim(id) ? "slim" : "default";
    }

    private static boolean slim(UUID id) {
        return (id.hashCode() & 1) == 1;
    }
}
