// Stand-in for Minecraft's SavedData (the game is not available here).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data kept in a level's data folder, written on save when marked dirty. */
public abstract class SavedData {

    private boolean dirty;

    /** Writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
