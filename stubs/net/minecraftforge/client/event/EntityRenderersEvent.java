// Stand-in for Forge's EntityRenderersEvent (Forge is not available here): posted on the mod bus
// when the client builds its entity renderers.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {

    /** Model layers to bake; nothing is baked here, so it offers nothing. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                                                             EntityRendererProvider<T> provider) {
            EntityRenderers.register(type, provider);
        }
    }
}
