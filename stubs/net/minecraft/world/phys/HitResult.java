// Stand-in for Minecraft's HitResult (the game is not available here).
package net.minecraft.world.phys;

/** What a ray hit. */
public abstract class HitResult {

    public abstract Type m_6662_();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
