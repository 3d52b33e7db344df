// Stand-in for Minecraft's LivingEntityRenderer (the game is not available here): a render first
// posts Forge's RenderLivingEvent.Pre, which may cancel it; then the model asks for its texture and
// the name tag shows when shouldShowName says so.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {

    /** model */
    protected M f_115290_;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** getModel */
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity))) {
            return;
        }
        if (!entity.m_20145_()) {
            buffers.m_6299_(new RenderType("entity_cutout_no_cull", m_5478_(entity)));
        }
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        if (m_6512_(entity)) {
            nameTag(entity.m_7755_().getString());
        }
    }

    /** shouldShowName: no name tags unless a renderer asks for them. */
    protected boolean m_6512_(T entity) {
        return false;
    }
}
