// Stand-in for Minecraft's Block (the game is not available here).
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** A kind of block: how it takes up its cell, how it sounds, which properties its states have. */
public class Block {

    /** How a block takes up its cell. */
    public enum Shape {
        /** Nothing there. */
        AIR,
        /** Something there without collision (torch, thin snow). */
        NONE,
        /** Water. */
        LIQUID,
        /** Collides but does not fill the cell (door, bars, chest, lantern, bed). */
        PART,
        /** Fills the cell but can be seen through (glass, leaves). */
        CLEAR,
        /** A full opaque cube. */
        FULL
    }

    private final Shape shape;
    private final SoundType soundType;
    private final StateDefinition definition;
    private BlockState defaultState;

    public Block(Shape shape, SoundType soundType, Property<?>... properties) {
        this.shape = shape;
        this.soundType = soundType;
        this.definition = new StateDefinition(properties);
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            first.put(property, property.values().get(0));
        }
        this.defaultState = new BlockState(this, first);
    }

    /** Replaces the default state (for defaults other than each property's first value). */
    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public BlockState defaultBlockState() {
        return m_49966_();
    }

    public StateDefinition m_49965_() {
        return definition;
    }

    /** The block's translated name; here its translation key. */
    public Component m_49954_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return Component.m_237115_("block." + (id == null ? "unknown" : id.m_135827_() + "." + id.m_135815_()));
    }

    public Shape shape() {
        return shape;
    }

    public boolean hasCollision() {
        return shape == Shape.PART || shape == Shape.CLEAR || shape == Shape.FULL;
    }

    public SoundType soundType() {
        return soundType;
    }

    public FluidState fluidState() {
        return (shape == Shape.LIQUID ? Fluid.WATER : Fluid.EMPTY).defaultFluidState();
    }

    /** The block's id. */
    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_256975_.m_7981_(this));
    }
}
