// Stand-in for Minecraft's ClipContext (the game is not available here).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, and what stops it. */
public class ClipContext {

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;

    /** Fluids never stop the ray here (NONE is the only mode); the entity is not needed. */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
    }

    public Vec3 from() {
        return from;
    }

    public Vec3 to() {
        return to;
    }

    /** Whether a cell holding this state stops the ray. */
    public boolean stops(BlockState state) {
        return switch (block) {
            // An open door, trapdoor or gate keeps only a thin edge (or nothing), which a ray through
            // the cell passes.
            case COLLIDER -> state.m_280555_() && !(state.m_61138_(BlockStateProperties.OPEN)
                    && state.m_61143_(BlockStateProperties.OPEN));
        };
    }

    /** Which blocks stop the ray: those with a collision shape. */
    public enum Block {
        COLLIDER
    }

    /** Which fluids stop the ray: none. */
    public enum Fluid {
        NONE
    }
}
