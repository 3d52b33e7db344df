// Stand-in for DataFixerUpper's DynamicOps (the library is not available here).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * How codecs read and build one data format (JSON, NBT). createNumeric gets the boxed type the
 * codec holds (Integer, Long, Float, Double), so a format with typed numbers can keep it.
 */
public interface DynamicOps<T> {

    /** The format's "nothing" value; an optional field holding it counts as absent. */
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    /** Numbers other than zero read as true. */
    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.doubleValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    /** The entries of a map value, in order; missing keys read as null. */
    DataResult<Map<String, T>> getMap(T input);
}
