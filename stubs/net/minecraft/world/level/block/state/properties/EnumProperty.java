// Stand-in for Minecraft's EnumProperty (the game is not available here).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** Values are enum constants; their text is the lower-case constant name. */
public class EnumProperty<E extends Enum<E>> extends Property<E> {

    public EnumProperty(String name, List<E> values) {
        super(name, values);
    }
}
