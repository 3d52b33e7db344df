// Stand-in for Forge's Capability: a named kind of data or behaviour an object can expose.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {

    private final String name;

    Capability(String name) {
        this.name = name;
    }

    /** The handle as the asked-for capability when that is this one; empty otherwise. */
    public <R> LazyOptional<R> orEmpty(Capability<R> asked, LazyOptional<T> handle) {
        return asked == this ? handle.cast() : LazyOptional.empty();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
