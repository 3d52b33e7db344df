/*
 * Draws the Observer's baked model a second time with an overlay texture whose alpha changes over
 * time. This gives a flickering translucent layer over the base render. The time value adds
 * partialTick to the animatable's tick field, so the flicker moves smoothly between ticks.
 */
package com.mimero.client.layer;

import com.mimero.entity.mob.Observer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * A translucent "TV static" overlay re-rendered over the body, its alpha flickering with the
 * animatable's tick count.
 */
public final class ObserverGeoStaticLayer extends GeoRenderLayer<Observer> {

	private static final ResourceLocation STATIC =
			new ResourceLocation("curator", "textures/entity/observer_overlay.png");

	public ObserverGeoStaticLayer(GeoRenderer<Observer> renderer) {
		super(renderer);
	}

	@Override
	public void render(PoseStack poseStack, Observer animatable, BakedGeoModel bakedModel,
			RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
			float partialTick, int packedLight, int packedOverlay) {
		float t = animatable.f_19797_ + partialTick;
		// Two sine waves of different speeds multiplied, mapped into 0..1.
		float flicker = 0.5F + 0.5F * Mth.m_14031_(t * 0.19F) * Mth.m_14089_(t * 0.07F);
		// The product of the two waves lies in -1..1, so flicker stays in 0..1 and alpha in
		// 0.30..0.52; for example, flicker 0.5 gives 0.41.
		float alpha = 0.30F + flicker * 0.22F;
		VertexConsumer overlay = bufferSource.m_6299_(RenderType.m_110473_(STATIC));
		// The colour multipliers are all 1.0, so only alpha varies, and vertices go to the overlay
		// buffer fetched above instead of the incoming buffer.
		this.getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable,
				RenderType.m_110473_(STATIC), overlay, partialTick, packedLight, packedOverlay,
				1.0F, 1.0F, 1.0F, alpha);
	}
}
