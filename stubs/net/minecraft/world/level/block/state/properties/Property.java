// Stand-in for Minecraft's Property (the game is not available here).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/** A named block state property with a fixed list of values, each with a text form. */
public abstract class Property<T extends Comparable<T>> {

    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String name() {
        return name;
    }

    public List<T> values() {
        return values;
    }

    /** The text form of a value, as written in block state JSON. */
    public String text(T value) {
        return String.valueOf(value).toLowerCase(java.util.Locale.ROOT);
    }

    /** Parses the text form; empty when no value has it. */
    public Optional<T> m_6215_(String text) {
        return values.stream().filter(v -> text(v).equals(text)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
