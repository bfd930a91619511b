// Stand-in for Fetch2 (com.tonyodev.fetch2core.MutableExtras): extras that can be added to.
package com.tonyodev.fetch2core;

import java.util.Collections;
import java.util.Map;

public class MutableExtras extends Extras {

    public MutableExtras() {
        super(Collections.<String, String>emptyMap());
    }

    public MutableExtras(Map<String, String> data) {
        super(data);
    }

    public void putString(String key, String value) {
        data.put(key, value);
    }

    public void putLong(String key, long value) {
        data.put(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        data.put(key, String.valueOf(value));
    }
}
