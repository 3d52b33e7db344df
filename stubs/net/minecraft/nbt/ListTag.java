// Stand-in for Minecraft's ListTag (the game is not available here).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags, all of one type (fixed by the first element added). */
public class ListTag extends AbstractList<Tag> implements Tag {

    private final List<Tag> items = new ArrayList<>();
    private byte elementType = TAG_END;

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Tag tag) {
        accept(tag);
        items.add(index, tag);
    }

    @Override
    public Tag set(int index, Tag tag) {
        accept(tag);
        return items.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = items.remove(index);
        if (items.isEmpty()) elementType = TAG_END;
        return removed;
    }

    private void accept(Tag tag) {
        if (tag.m_7060_() == TAG_END) {
            throw new UnsupportedOperationException("Can't add an end tag to a list");
        }
        if (elementType == TAG_END) {
            elementType = tag.m_7060_();
        } else if (elementType != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_()
                    + " to list of " + elementType);
        }
    }

    /** The type id of the elements (0 while empty). */
    public byte m_7264_() {
        return elementType;
    }

    /** The compound at index, or an empty one when it is not a compound. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag t && t.items.equals(items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
