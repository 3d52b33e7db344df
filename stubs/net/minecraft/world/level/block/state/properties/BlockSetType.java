// Stand-in for Minecraft's BlockSetType (the game is not available here).
package net.minecraft.world.level.block.state.properties;

/** A door's material family; f_278463_ tells whether a hand can open it. */
public record BlockSetType(String name, boolean f_278463_) {

    public static final BlockSetType OAK = new BlockSetType("oak", true);
    public static final BlockSetType IRON = new BlockSetType("iron", false);
}
