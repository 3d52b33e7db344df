// Stand-in for Minecraft's ModelPart (the game is not available here): named by the layer it was
// baked from; it has no geometry.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {
}
