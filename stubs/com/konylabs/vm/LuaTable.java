// Stand-in for the script runtime's table: a map.
package com.konylabs.vm;

import java.util.HashMap;
import java.util.Map;

public class LuaTable {

    private final Map<Object, Object> map = new HashMap<>();

    public Object getTable(Object key) {
        return map.get(key);
    }

    public void setTable(Object key, Object value) {
        map.put(key, value);
    }
}
