// Stand-in for Minecraft's IronBarsBlock (the game is not available here).
package net.minecraft.world.level.block;

/** Iron bars (and panes): thin, can be seen through. */
public class IronBarsBlock extends Block {

    public IronBarsBlock(SoundType sound) {
        super(Shape.PART, sound);
    }
}
