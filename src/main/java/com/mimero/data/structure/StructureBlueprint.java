package com.mimero.data.structure;

import com.mimero.core.Surfaces;
import com.mimero.profile.ObserverProfile;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A template the Observer builds in the player's world: a small palette of block states, a flat
 * list of placements, and a declared {@link #size}. The footprint clears two blocks of headroom
 * over {@link #size}, and the structure is rotated about its footprint centre.
 *
 * <p>Palette entries are plain states or {@link MemorySlot}s: remembered blocks resolve against the
 * player's {@link com.mimero.profile.ObserverProfile} at stamp time.
 */
public record StructureBlueprint(Vec3i size, List<Either<BlockState, MemorySlot>> palette,
                                 List<PlacedBlock> blocks, boolean clearSpace,
                                 Optional<BlockPos> exhibit,
                                 Optional<BlockPos> entrance, Optional<RelicSlot> relic,
                                 boolean portal) {
    /** Clear-zone headroom above {@link #size}. */
    private static final int HEADROOM = 2;

    /**
     * Tried as a plain block state first, so an entry that decodes as a state is never read as a
     * memory slot.
     */
    private static final Codec<Either<BlockState, MemorySlot>> ENTRY_CODEC = Codec.either(
            BlockState.f_61039_, MemorySlot.CODEC);

    /**
     * clear_space defaults to true, so blueprints wipe their footprint unless they opt out.
     */
    public static final Codec<StructureBlueprint> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Vec3i.f_123287_.fieldOf("size").forGetter(StructureBlueprint::size),
            ENTRY_CODEC.listOf().fieldOf("palette").forGetter(StructureBlueprint::palette),
            PlacedBlock.CODEC.listOf().fieldOf("blocks").forGetter(StructureBlueprint::blocks),
            Codec.BOOL.optionalFieldOf("clear_space", true).forGetter(StructureBlueprint::clearSpace),
            BlockPos.f_121852_.optionalFieldOf("exhibit").forGetter(StructureBlueprint::exhibit),
            BlockPos.f_121852_.optionalFieldOf("entrance").forGetter(StructureBlueprint::entrance),
            RelicSlot.CODEC.optionalFieldOf("relic").forGetter(StructureBlueprint::relic),
            Codec.BOOL.optionalFieldOf("portal", false).forGetter(StructureBlueprint::portal)
    ).apply(instance, StructureBlueprint::new));

    /** Where the relic frame hangs in the built world, when this template carries one. */
    public Optional<BlockPos> relicPos(BlockPos anchor, Rotation rotation) {
        return relic.map(slot -> place(anchor, slot.pos(), rotation));
    }

    /** The facing the relic frame hangs from: the blueprint's aimed "front", rotated. */
    public Direction relicFacing(Rotation rotation) {
        return rotation.m_55954_(Direction.EAST);
    }

    /**
     * Hang the relic in an item frame showing the remembered item, once the player has one.
     * Without a remembered item, or when it resolves to air, nothing is hung.
     */
    public void hangRelic(ServerLevel level, BlockPos anchor, Rotation rotation, ObserverProfile profile) {
        // A frame is hung only when the blueprint has a relic and the player remembers that
        // memory.
        relicPos(anchor, rotation).ifPresent(pos -> relic.ifPresent(slot -> profile.memory(slot.memory())
                .ifPresent(id -> {
                    Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                    if (item == Items.f_41852_) {
                        return;
                    }
                    ItemFrame frame = new ItemFrame(level, pos, relicFacing(rotation));
                    frame.m_31789_(new ItemStack(item), false);
                    frame.m_20331_(true);
                    frame.m_20225_(true);
                    level.m_7967_(frame);
                })));
    }

    /** The box the stamp occupies in the built world. */
    public AABB bounds(BlockPos anchor, Rotation rotation) {
        BlockPos near = place(anchor, BlockPos.f_121853_, rotation);
        // Opposite template corner, size minus one on each axis.
        BlockPos far = place(anchor, new BlockPos(size.m_123341_() - 1, size.m_123342_() - 1,
                size.m_123343_() - 1), rotation);
        // Rotation can leave either corner on the low side of an axis, so each axis takes min and
        // max. The +1 covers the far block whole: width 5 spans x 0 to 5. The headroom cleared
        // above is not included.
        return new AABB(
                Math.min(near.m_123341_(), far.m_123341_()),
                Math.min(near.m_123342_(), far.m_123342_()),
                Math.min(near.m_123343_(), far.m_123343_()),
                Math.max(near.m_123341_(), far.m_123341_()) + 1,
                Math.max(near.m_123342_(), far.m_123342_()) + 1,
                Math.max(near.m_123343_(), far.m_123343_()) + 1);
    }

    /** Where the structure's entrance lies in the built world, when the template declares one. */
    public Optional<BlockPos> entrancePos(BlockPos anchor, Rotation rotation) {
        return entrance.map(local -> place(anchor, local, rotation));
    }

    /** The direction the walk-in faces — "through the front" of the rotated structure. */
    public Direction approachDirection(Rotation rotation) {
        return rotation.m_55954_(Direction.NORTH);
    }

    /**
     * Fill below every bottom-layer block down to the natural ground with {@code footing}, so the
     * structure does not hover over lower terrain.
     */
    public void underpin(ServerLevel level, BlockPos anchor, Rotation rotation, BlockState footing) {
        for (PlacedBlock block : blocks) {
            // Only layer-0 placements get footing; higher blocks rest on the layer below.
            if (block.pos().m_123342_() != 0) {
                continue;
            }
            BlockPos floor = place(anchor, block.pos(), rotation);
            // Same rotated column as the stamped block, so footing sits directly under it.
            int ground = Surfaces.groundY(level, floor.m_123341_(), floor.m_123343_());
            // Fills from one below the floor down to ground inclusive. Nothing is placed when
            // ground is at or above the floor.
            for (int y = floor.m_123342_() - 1; y >= ground; y--) {
                level.m_7731_(new BlockPos(floor.m_123341_(), y, floor.m_123343_()), footing, 2);
            }
        }
    }

    /** Where the exhibit stands in the built world, or empty when the blueprint carries none. */
    public Optional<BlockPos> exhibitPos(BlockPos anchor, Rotation rotation) {
        return exhibit.map(local -> place(anchor, local, rotation));
    }

    /** Resolve memory slots against the player's own profile into concrete states. */
    public List<BlockState> resolvePalette(ObserverProfile profile) {
        // Palette order is kept, because PlacedBlock indices refer to these positions.
        List<BlockState> resolved = new ArrayList<>(palette.size());
        for (Either<BlockState, MemorySlot> entry : palette) {
            resolved.add(entry.map(state -> state, slot -> slot.resolve(profile)));
        }
        return resolved;
    }

    /** Clear the footprint if requested and stamp every block with the rotation applied. */
    public void stamp(ServerLevel level, BlockPos anchor, Rotation rotation, List<BlockState> resolved) {
        // Clearing runs first; clearing afterwards would overwrite the blocks just stamped with
        // air.
        if (clearSpace) {
            clear(level, anchor, rotation);
        }
        for (PlacedBlock block : blocks) {
            int index = block.state();
            // Indices are not checked at decode time. An out-of-range index is skipped so one bad
            // placement does not abort the stamp.
            if (index < 0 || index >= resolved.size()) {
                continue;
            }
            // The state gets the same rotation as its position, keeping directional blocks aligned
            // with the turned structure.
            BlockState state = resolved.get(index).m_60717_(rotation);
            level.m_7731_(place(anchor, block.pos(), rotation), state, 2);
        }
    }

    private void clear(ServerLevel level, BlockPos anchor, Rotation rotation) {
        BlockState air = Blocks.f_50016_.m_49966_();
        // Size y 4 clears 6 layers, y 0 through 5.
        int height = size.m_123342_() + HEADROOM;
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                for (int y = 0; y < height; y++) {
                    // Each cleared cell goes through place, so the cleared box turns with the
                    // structure.
                    level.m_7731_(place(anchor, new BlockPos(x, y, z), rotation), air, 2);
                }
            }
        }
    }

    /**
     * Map a local template position to its rotated world position: rotate about the footprint
     * centre, then offset from the anchor.
     */
    private BlockPos place(BlockPos anchor, BlockPos local, Rotation rotation) {
        // Integer division: width 5 gives centre 2. With width 4 and CLOCKWISE_180, local x 0..3
        // lands on 4..1, one block off the unrotated footprint.
        int centreX = size.m_123341_() / 2;
        int centreZ = size.m_123343_() / 2;
        BlockPos spun = rotate(new BlockPos(local.m_123341_() - centreX, local.m_123342_(),
                local.m_123343_() - centreZ), rotation);
        return anchor.m_7918_(spun.m_123341_() + centreX, spun.m_123342_(), spun.m_123343_() + centreZ);
    }

    private static BlockPos rotate(BlockPos pos, Rotation rotation) {
        // Turns about the y axis only. With CLOCKWISE_90, (x 1, z 0) becomes (0, 1) and (0, 1)
        // becomes (-1, 0).
        return switch (rotation) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new BlockPos(-pos.m_123343_(), pos.m_123342_(), pos.m_123341_());
            case CLOCKWISE_180 -> new BlockPos(-pos.m_123341_(), pos.m_123342_(), -pos.m_123343_());
            case COUNTERCLOCKWISE_90 -> new BlockPos(pos.m_123343_(), pos.m_123342_(), -pos.m_123341_());
        };
    }

    /** One placement: a position in the template and a {@link #palette} index. */
    public record PlacedBlock(BlockPos pos, int state) {
        /**
         * state is an index into the blueprint palette, not a block state.
         */
        public static final Codec<PlacedBlock> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPos.f_121852_.fieldOf("pos").forGetter(PlacedBlock::pos),
                Codec.INT.fieldOf("state").forGetter(PlacedBlock::state)
        ).apply(instance, PlacedBlock::new));
    }
}
