// Stand-in for Minecraft's EntityRenderers (the game is not available here): the renderer providers
// registered through Forge's EntityRenderersEvent, built into one renderer per entity type. Living
// entities of a type nobody registered get a plain living renderer, so Forge's render events still
// reach them.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public final class EntityRenderers {

    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();
    private static final EntityRendererProvider.Context CONTEXT = new EntityRendererProvider.Context();
    private static final EntityRenderer<LivingEntity> PLAIN_LIVING = new PlainLiving(CONTEXT);

    private EntityRenderers() {}

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
        RENDERERS.remove(type);
    }

    /** The renderer for this entity, built on first use; null for a non-living type nobody registered. */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends Entity> EntityRenderer<T> rendererFor(T entity) {
        EntityType<?> type = entity.m_6095_();
        EntityRendererProvider<?> provider = PROVIDERS.get(type);
        if (provider != null) {
            return (EntityRenderer<T>) RENDERERS.computeIfAbsent(type, t -> provider.m_174009_(CONTEXT));
        }
        return entity instanceof LivingEntity ? (EntityRenderer<T>) PLAIN_LIVING : null;
    }

    /** Whether this is the plain renderer given to living types nobody registered. */
    public static boolean isPlain(EntityRenderer<?> renderer) {
        return renderer == PLAIN_LIVING;
    }

    private static final class PlainLiving extends LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> {

        private static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");

        private PlainLiving(EntityRendererProvider.Context context) {
            super(context, null, 0.5F);
        }

        @Override
        public ResourceLocation m_5478_(LivingEntity entity) {
            return MISSING;
        }
    }
}
