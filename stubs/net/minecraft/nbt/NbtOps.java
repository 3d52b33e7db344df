// Stand-in for Minecraft's NbtOps (the game is not available here).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Codecs over NBT tags. Numbers keep their boxed type; booleans are bytes. */
public final class NbtOps implements DynamicOps<Tag> {

    public static final NbtOps f_128958_ = new NbtOps();

    private NbtOps() {}

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createNumeric(Number value) {
        // Keeps the boxed type, so an Integer becomes an int tag; the game's NbtOps turns any
        // number given here into a double tag and makes int, long and other tags through
        // createInt, createLong and the like.
        return NumericTag.of(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return NumericTag.of((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createString(String value) {
        return new StringTag(value);
    }

    /** Fails when the values are not all of one type. */
    @Override
    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::m_128365_);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.number())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag list ? DataResult.success(new ArrayList<>(list))
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) {
            return DataResult.error(() -> "Not a compound: " + input);
        }
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String key : c.m_128431_()) out.put(key, c.m_128423_(key));
        return DataResult.success(out);
    }
}
