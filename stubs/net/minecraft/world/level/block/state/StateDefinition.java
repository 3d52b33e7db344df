// Stand-in for Minecraft's StateDefinition (the game is not available here).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

/** The properties a block's states have, by name. */
public class StateDefinition {

    private final Map<String, Property<?>> byName = new LinkedHashMap<>();

    public StateDefinition(Property<?>... properties) {
        for (Property<?> property : properties) {
            byName.put(property.name(), property);
        }
    }

    /** The property with this name, or null. */
    public @Nullable Property<?> m_61081_(String name) {
        return byName.get(name);
    }
}
