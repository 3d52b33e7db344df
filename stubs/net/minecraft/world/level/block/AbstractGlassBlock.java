// Stand-in for Minecraft's AbstractGlassBlock (the game is not available here).
package net.minecraft.world.level.block;

/** Glass: a full cell that can be seen through. */
public class AbstractGlassBlock extends Block {

    public AbstractGlassBlock() {
        super(Shape.CLEAR, SoundType.GLASS);
    }
}
