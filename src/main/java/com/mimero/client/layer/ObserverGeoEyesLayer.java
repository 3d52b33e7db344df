/*
 * Draws the Observer's eyes as an extra pass through GeckoLib's auto-glowing layer, using one
 * fixed texture for every Observer and a render type built from that same texture.
 */
package com.mimero.client.layer;

import com.mimero.entity.mob.Observer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * A self-lit eye layer over the Observer's model.
 */
public final class ObserverGeoEyesLayer extends AutoGlowingGeoLayer<Observer> {

	private static final ResourceLocation EYES = new ResourceLocation("curator", "textures/entity/observer_eyes.png");

	public ObserverGeoEyesLayer(GeoRenderer<Observer> renderer) {
		super(renderer);
	}

	@Override
	protected ResourceLocation getTextureResource(Observer animatable) {
		return EYES;
	}

	@Override
	protected RenderType getRenderType(Observer animatable) {
		// Built from the same EYES location that getTextureResource returns, so the render type
		// and the texture stay matched; change both together.
		return RenderType.m_110488_(EYES);
	}
}
