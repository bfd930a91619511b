// Stand-in for Fetch2 (com.tonyodev.fetch2core.Extras): the string key/value pairs a request carries.
package com.tonyodev.fetch2core;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Extras implements Serializable {

    protected final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = new LinkedHashMap<>(data);
    }

    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        String value = data.get(key);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = data.get(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public Map<String, String> getMap() {
        return new LinkedHashMap<>(data);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    /** A changeable copy: changes to it do not reach these extras. */
    public MutableExtras toMutableExtras() {
        return new MutableExtras(data);
    }

    public String toJSONString() {
        return new JSONObject(data).toString();
    }
}
