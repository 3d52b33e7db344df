// Stand-in for Minecraft's ModelLayers (the game is not available here): the two player layers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {

    /** PLAYER */
    public static final ModelLayerLocation f_171162_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    /** PLAYER_SLIM */
    public static final ModelLayerLocation f_171166_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "player_slim"), "main");

    private ModelLayers() {}
}
