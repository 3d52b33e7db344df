package com.mimero.client;

import com.mimero.entity.mob.Mimic;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the mimic as the player it imitates: that player's skin, on the wide
 * or slim player model to match.
 */
public final class MimicRenderer extends LivingEntityRenderer<Mimic, PlayerModel<Mimic>> {

    private final PlayerModel<Mimic> wide;
    private final PlayerModel<Mimic> slim;

    public MimicRenderer(final EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        // The model handed to the superclass is kept, so the wide model can be restored after
        // drawing a slim mimic.
        this.wide = this.m_7200_();
        this.slim = new PlayerModel<>(context.m_174023_(ModelLayers.f_171166_), true);
    }

    @Override
    public void m_7392_(final Mimic mimic, final float entityYaw, final float partialTicks,
                        final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight) {
        final PlayerInfo info = lookUp(mimic);
        // One renderer draws every mimic, so the model is picked again on each call; an unknown
        // player gets the wide model.
        this.f_115290_ = info != null && "slim".equals(info.m_105336_()) ? this.slim : this.wide;
        // Every part shown, never crouching.
        this.f_115290_.m_8009_(true);
        this.f_115290_.f_102817_ = false;
        super.m_7392_(mimic, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    protected boolean m_6512_(final Mimic mimic) {
        // The name tag always shows.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(final Mimic mimic) {
        final PlayerInfo info = lookUp(mimic);
        // The imitated player's skin, or the default skin for this entity's UUID.
        return info != null ? info.m_105337_() : DefaultPlayerSkin.m_118627_(mimic.m_20148_());
    }

    /** The tab list entry of the imitated player, or null when there isn't one. */
    @Nullable
    private static PlayerInfo lookUp(final Mimic mimic) {
        final String who = mimic.who();
        // An empty name means no one is imitated, so no lookup is made.
        if (who.isEmpty()) {
            return null;
        }
        final ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        // With no connection, outside a world, there is no entry to find.
        return connection == null ? null : connection.m_104938_(who);
    }

}
