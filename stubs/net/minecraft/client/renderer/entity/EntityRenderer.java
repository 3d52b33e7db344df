// Stand-in for Minecraft's EntityRenderer (the game is not available here): nothing is drawn; a
// render only notes that the entity was shown.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {

    private static final MultiBufferSource NO_BUFFERS = type -> new VertexConsumer() {};

    /** shadowRadius */
    protected float f_114477_;
    private boolean shown;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** render: an invisible entity shows nothing. */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        if (!entity.m_20145_()) {
            shown = true;
        }
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** getBlockLightLevel: this world has no lighting, so blocks give no light. */
    protected int m_6086_(T entity, BlockPos pos) {
        return 0;
    }

    /** Renders one frame of the entity (packed light: block light, full sky light); true if shown. */
    public final boolean draw(T entity, float partialTick) {
        shown = false;
        int light = m_6086_(entity, entity.m_20183_()) << 4 | 15 << 20;
        m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), NO_BUFFERS, light);
        return shown;
    }
}
