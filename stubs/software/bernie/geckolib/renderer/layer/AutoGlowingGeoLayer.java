// Stand-in for GeckoLib's AutoGlowingGeoLayer (GeckoLib is not available here): the model drawn
// again, self-lit, with a glow texture.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {

    /** Full light, the most a packed light value holds. */
    private static final int FULL_BRIGHT = 0xF000F0;

    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /**
     * Uses the renderer's own texture as is, unlike GeckoLib, which switches to a glowmask texture
     * derived from it.
     */
    protected RenderType getRenderType(T animatable) {
        return RenderType.m_110488_(getTextureResource(animatable));
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        RenderType glow = getRenderType(animatable);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow,
                bufferSource.m_6299_(glow), partialTick, FULL_BRIGHT, packedOverlay, 1F, 1F, 1F, 1F);
    }
}
