// Stand-in for Minecraft's BlockState (the game is not available here).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with one value for each of its properties. Immutable; equal when block and values match. */
public final class BlockState {

    /** {"Name": "minecraft:oak_door", "Properties": {"open": "true"}}; unknown names and values fail. */
    public static final Codec<BlockState> f_61039_ = RecordCodecBuilder.<Raw>create(i -> i.group(
            ResourceLocation.f_135803_.fieldOf("Name").forGetter(Raw::name),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of())
                    .forGetter(Raw::properties)
    ).apply(i, Raw::new)).comapFlatMap(BlockState::fromRaw, BlockState::toRaw);

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = new LinkedHashMap<>(values);
    }

    public Block m_60734_() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        if (!property.values().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Builds a new object on every call, while the game returns a shared, cached state, so
        // states here must be compared with equals, not ==.
        return new BlockState(block, changed);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return Blocks.inTag(block, tag);
    }

    public boolean is(TagKey<Block> tag) {
        return m_204336_(tag);
    }

    public boolean m_60795_() {
        return block.shape() == Block.Shape.AIR;
    }

    /** Takes up room: a body cannot stand inside it and can stand on it. */
    public boolean m_280555_() {
        return block.hasCollision();
    }

    /** Is a liquid. */
    public boolean m_278721_() {
        return block.shape() == Block.Shape.LIQUID;
    }

    /** A full cube nothing can be seen through. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return block.shape() == Block.Shape.FULL;
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // Holds only whether collision is empty, not its boxes as the game's shapes do, and the
        // level and position are never read.
        return new VoxelShape(!block.hasCollision());
    }

    /** Its collision fills the whole cell. */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return block.shape() == Block.Shape.FULL || block.shape() == Block.Shape.CLEAR;
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return block.soundType();
    }

    public FluidState fluidState() {
        return block.fluidState();
    }

    /** Turns every direction-valued property (facing) by the rotation. */
    public BlockState m_60717_(Rotation rotation) {
        BlockState turned = this;
        for (Property<?> property : values.keySet()) {
            if (values.get(property) instanceof Direction facing) {
                // Every direction-valued property is turned the same way for any block, while in
                // the game each block decides how it rotates and some also turn other properties,
                // such as side connections.
                turned = turned.turn(property, rotation.m_55954_(facing));
            }
        }
        return turned;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private BlockState turn(Property property, Direction to) {
        return property.values().contains(to) ? m_61124_(property, (Comparable) to) : this;
    }

    private static DataResult<BlockState> fromRaw(Raw raw) {
        Blocks.bootstrap();
        Block block = BuiltInRegistries.f_256975_.m_7745_(raw.name());
        if (block == null) {
            return DataResult.error(() -> "Unknown block: " + raw.name());
        }
        BlockState state = block.m_49966_();
        for (Map.Entry<String, String> entry : raw.properties().entrySet()) {
            Property<?> property = block.m_49965_().m_61081_(entry.getKey());
            if (property == null) {
                return DataResult.error(() -> "Block " + raw.name() + " has no property " + entry.getKey());
            }
            BlockState next = parse(state, property, entry.getValue());
            if (next == null) {
                return DataResult.error(() -> "Bad value " + entry.getValue() + " for " + entry.getKey() + " of " + raw.name());
            }
            state = next;
        }
        return DataResult.success(state);
    }

    private static <T extends Comparable<T>> BlockState parse(BlockState state, Property<T> property, String text) {
        return property.m_6215_(text).map(value -> state.m_61124_(property, value)).orElse(null);
    }

    private Raw toRaw() {
        Map<String, String> text = new LinkedHashMap<>();
        values.forEach((property, value) -> text.put(property.name(), textOf(property, value)));
        return new Raw(BuiltInRegistries.f_256975_.m_7981_(block), text);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String textOf(Property property, Comparable value) {
        return property.text(value);
    }

    /** The block id, plus the properties that differ from the block's default state. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(String.valueOf(block));
        Map<Property<?>, Comparable<?>> defaults = block.m_49966_().values;
        StringBuilder changed = new StringBuilder();
        values.forEach((property, value) -> {
            if (!value.equals(defaults.get(property))) {
                changed.append(changed.length() == 0 ? "" : ",").append(property.name()).append('=')
                        .append(textOf(property, value));
            }
        });
        // The game prints the block and every property in brackets; this stub prints only the id,
        // plus brackets only for values that differ from the default state, e.g.
        // minecraft:oak_door[open=true].
        return changed.length() == 0 ? out.toString() : out.append('[').append(changed).append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && other.block == block && other.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(block), values);
    }

    private record Raw(ResourceLocation name, Map<String, String> properties) {}
}
