// Stand-in for GeckoLib's GeoEntityRenderer (GeckoLib is not available here): nothing is drawn; a
// render runs the entity's animation controllers for the frame and then its layers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {

    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();
    /** Where each entity stood at its last frame, to tell whether it is moving. */
    private final Map<T, double[]> lastSeen = new WeakHashMap<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return m_5478_(animatable);
    }

    /**
     * Draws no model, unlike GeckoLib; only the animation update and the layers run.
     */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        double x = entity.m_20185_();
        double z = entity.m_20189_();
        double[] last = lastSeen.put(entity, new double[] {x, z});
        // Moving means x or z shifted over 0.001 blocks since this entity's last frame, false on
        // its first; GeckoLib judges limb swing instead.
        boolean moving = last != null && (last[0] - x) * (last[0] - x) + (last[1] - z) * (last[1] - z) > 1.0E-6;
        entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_()).update(moving);
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);

        BakedGeoModel baked = new BakedGeoModel(model.getModelResource(entity));
        RenderType type = new RenderType("entity_cutout_no_cull", m_5478_(entity));
        VertexConsumer buffer = buffers.m_6299_(type);
        for (GeoRenderLayer<T> layer : layers) {
            // Overlay is always 0 here, unlike GeckoLib, which packs the hurt flash.
            layer.render(poseStack, entity, baked, type, buffers, buffer, partialTick, packedLight, 0);
        }
    }
}
