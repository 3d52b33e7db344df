package com.mimero.client;

import com.mimero.client.layer.ObserverGeoEyesLayer;
import com.mimero.client.layer.ObserverGeoStaticLayer;
import com.mimero.client.model.ObserverGeoModel;
import com.mimero.entity.mob.Observer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * The Observer on the client: geo model, static layer and eyes layer.
 */
public final class ObserverGeoRenderer extends GeoEntityRenderer<Observer> {

    private static final int LIT = 0x0C;

    public ObserverGeoRenderer(final EntityRendererProvider.Context context) {
        super(context, new ObserverGeoModel());
        this.f_114477_ = 0.35F;
        // Layers run in the order added, so the eyes are drawn after the static.
        addRenderLayer(new ObserverGeoStaticLayer(this));
        addRenderLayer(new ObserverGeoEyesLayer(this));
    }

    /**
     * During the black night the Observer ignores the light where it stands and looks the same in
     * the dark as in the light.
     */
    @Override
    public int m_6086_(final Observer observer, final BlockPos position) {
        // Lit at a fixed level while the black night runs.
        return BlackNight.running() ? LIT : super.m_6086_(observer, position);
    }
}
