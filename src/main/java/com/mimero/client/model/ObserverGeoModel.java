/*
 * Gives GeckoLib fixed curator-namespace locations for the Observer's geometry, texture and
 * animation files. Each getter ignores the animatable, so every Observer shares one model, skin
 * and animation set.
 */
package com.mimero.client.model;

import com.mimero.entity.mob.Observer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Points GeckoLib at the Observer's model, texture and animations.
 */
public final class ObserverGeoModel extends GeoModel<Observer> {

	/**
	 * Each path is resolved within the curator namespace, so renaming an asset file means updating
	 * its path here.
	 */
	private static final ResourceLocation MODEL = new ResourceLocation("curator", "geo/observer.geo.json");
	private static final ResourceLocation TEXTURE = new ResourceLocation("curator", "textures/entity/observer.png");
	private static final ResourceLocation ANIMATIONS =
			new ResourceLocation("curator", "animations/observer.animation.json");

	@Override
	public ResourceLocation getModelResource(Observer animatable) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(Observer animatable) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(Observer animatable) {
		return ANIMATIONS;
	}
}
