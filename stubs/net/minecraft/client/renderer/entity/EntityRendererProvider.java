// Stand-in for Minecraft's EntityRendererProvider (the game is not available here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {

        /** bakeLayer: a part named by its layer (there is no geometry here). */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return new ModelPart(layer);
        }
    }
}
