// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks.preference;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the process: a public key-value store and the service mode, which is "vpn".
 */
public final class DataStore {

    public static final DataStore INSTANCE = new DataStore();

    private final Store publicStore = new Store();

    private DataStore() {
    }

    public Store getPublicStore() {
        return publicStore;
    }

    public String getServiceMode() {
        return publicStore.getString("serviceMode", "vpn");
    }

    /**
     * An in-memory map of settings.
     */
    public static class Store {
        public final Map<String, Object> map = new ConcurrentHashMap<>();

        public void putLong(String key, long value) {
            map.put(key, value);
        }

        public long getLong(String key, long defaultValue) {
            Object value = map.get(key);
            return value instanceof Long ? (Long) value : defaultValue;
        }

        public void putString(String key, String value) {
            map.put(key, value);
        }

        public String getString(String key, String defaultValue) {
            Object value = map.get(key);
            return value instanceof String ? (String) value : defaultValue;
        }
    }
}
