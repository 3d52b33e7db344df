// Stand-in for Minecraft's VoxelShape (the game is not available here).
package net.minecraft.world.phys.shapes;

/** A block's shape; here only whether it is empty. */
public class VoxelShape {

    private final boolean empty;

    public VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean m_83281_() {
        return empty;
    }
}
