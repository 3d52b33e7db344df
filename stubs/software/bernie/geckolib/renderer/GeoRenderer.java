// Stand-in for GeckoLib's GeoRenderer (GeckoLib is not available here).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoRenderer<T extends GeoAnimatable> {

    ResourceLocation getTextureLocation(T animatable);

    /** Draws the model again with another render type and tint; nothing draws 3D here. */
    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource,
                          T animatable, RenderType renderType, VertexConsumer buffer, float partialTick,
                          int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }
}
