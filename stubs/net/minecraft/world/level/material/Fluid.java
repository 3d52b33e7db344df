// Stand-in for Minecraft's Fluid (the game is not available here).
package net.minecraft.world.level.material;

/** A kind of fluid: none, or water. */
public class Fluid {

    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");

    private final String name;
    private final FluidState defaultState = new FluidState(this);

    private Fluid(String name) {
        this.name = name;
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
