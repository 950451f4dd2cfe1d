// Stand-in for DataFixerUpper's DynamicOps: how codecs build and read values of one format T.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    /** A number of the kind given: Byte, Short, Integer, Long, Float or Double. */
    T createNumeric(Number n);

    T createString(String s);

    T createList(List<T> elements);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    /**
     * Here maps have String keys; DataFixerUpper's use T keys.
     */
    DataResult<Map<String, T>> getMap(T input);
}
