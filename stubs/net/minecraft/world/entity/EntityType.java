// Stand-in for Minecraft's EntityType (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one, its size and category. */
public class EntityType<T extends Entity> {

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean serialize;
    private final boolean summon;
    private final String name;

    private EntityType(Builder<T> builder, String name) {
        this.factory = builder.factory;
        this.category = builder.category;
        this.width = builder.width;
        this.height = builder.height;
        this.serialize = builder.serialize;
        this.summon = builder.summon;
        this.name = name;
    }

    /** A new entity of this type in the level, or null when the type can't be made that way. */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    /** "entity.<namespace>.<path>" from the registered id. */
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return "entity." + (id == null ? "minecraft." + name : id.m_135827_() + "." + id.m_135815_());
    }

    public float m_20678_() {
        return width;
    }

    public float m_20679_() {
        return height;
    }

    /** Saved with the level (false after noSave). */
    public boolean m_20584_() {
        return serialize;
    }

    /** Summonable by command (false after noSummon). */
    public boolean m_20654_() {
        return summon;
    }

    @Override
    public String toString() {
        return m_20675_();
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {

        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean serialize = true;
        private boolean summon = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange: every entity in a level is reported to each player in it here. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public Builder<T> m_20698_() {
            this.serialize = false;
            return this;
        }

        public Builder<T> m_20716_() {
            this.summon = false;
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(this, name);
        }
    }
}
