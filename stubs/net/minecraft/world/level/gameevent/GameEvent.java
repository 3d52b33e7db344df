// Stand-in for Minecraft's GameEvent (the game is not available here).
package net.minecraft.world.level.gameevent;

/** Something that happened in the world that listeners (sculk) could hear. */
public class GameEvent {

    public static final GameEvent f_157796_ = new GameEvent("block_open");

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
