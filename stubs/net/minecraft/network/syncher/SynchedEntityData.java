// Stand-in for Minecraft's SynchedEntityData (the game is not available here).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

/** One entity's synced values, by slot id, each with its default. */
public class SynchedEntityData {

    /** Next free slot id of each class that declared slots. */
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Item<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** A new slot for the class, numbered after every slot its superclasses declared. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner,
                                                                    EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(owner, -1);
        if (id < 0) {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (NEXT_ID.containsKey(c)) {
                    id = NEXT_ID.get(c);
                    break;
                }
            }
        }
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** Gives a slot its default (once). */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id() + " on " + entity);
        }
        items.put(key.id(), new Item<>(key, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return ((Item<T>) item(key)).value;
    }

    @SuppressWarnings("unchecked")
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        ((Item<T>) item(key)).value = value;
    }

    private Item<?> item(EntityDataAccessor<?> key) {
        Item<?> item = items.get(key.id());
        if (item == null) {
            throw new IllegalArgumentException("Unknown data id " + key.id() + " on " + entity);
        }
        return item;
    }

    /** The values that differ from their defaults, or null when none do. */
    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> changed = new ArrayList<>();
        for (Item<?> item : items.values()) {
            if (!Objects.equals(item.value, item.initial)) changed.add(item.value());
        }
        return changed.isEmpty() ? null : changed;
    }

    /** A slot's value as sent to a client. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        @Override
        public String toString() {
            return id + "=" + value;
        }
    }

    private static final class Item<T> {
        private final EntityDataAccessor<T> key;
        private final T initial;
        private T value;

        Item(EntityDataAccessor<T> key, T value) {
            this.key = key;
            this.initial = value;
            this.value = value;
        }

        DataValue<T> value() {
            return new DataValue<>(key.id(), key.serializer(), value);
        }
    }
}
