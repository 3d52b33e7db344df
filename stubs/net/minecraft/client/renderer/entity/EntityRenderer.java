// Stand-in for Minecraft's EntityRenderer (the game is not available here): nothing is drawn; a
// render notes that the entity was shown, and what it asked to draw (render types, name tags).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {

    /** shadowRadius */
    protected float f_114477_;
    private boolean shown;
    private final List<String> drawn = new ArrayList<>();
    /** Notes each render type asked for, as "name texture". */
    private final MultiBufferSource buffers = type -> {
        drawn.add(type.name() + " " + type.texture());
        return new VertexConsumer() {};
    };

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

    /** Notes a name tag drawn over the entity. */
    protected void nameTag(String name) {
        drawn.add("name tag \"" + name + "\"");
    }

    /** Renders one frame of the entity (packed light: block light, full sky light); true if shown. */
    public final boolean draw(T entity, float partialTick) {
        shown = false;
        drawn.clear();
        int blockLight = m_6086_(entity, entity.m_20183_());
        if (blockLight > 0) {
            drawn.add("block light " + blockLight);
        }
        m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), buffers, blockLight << 4 | 15 << 20);
        return shown;
    }

    /** What the last draw asked for, in order. */
    public List<String> drawn() {
        return List.copyOf(drawn);
    }
}
