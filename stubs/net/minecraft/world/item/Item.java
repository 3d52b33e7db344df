// Stand-in for Minecraft's Item (the game is not available here).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A kind of item; its id is its key in the item registry. */
public class Item {

    private final boolean edible;

    public Item(boolean edible) {
        this.edible = edible;
    }

    /** Has food properties. */
    public boolean m_41472_() {
        return edible;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "unregistered item" : id.toString();
    }
}
