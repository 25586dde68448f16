package com.nornefen.lib.utils.cache;

/**
 * Key-value store contract. SharedPref stores every put value as a string, so get returns text,
 * not the original object.
 */
public interface ICache {

    /**
     * 根据key 返回存储值
     *
     * @param key
     * @return
     */
    Object get(String key);

    /**
     * Description: key-value format, i.e. map format.
     *
     * @param key   The key of the value to be stored
     * @param value The value to be stored
     */
    void put(String key, Object value);

    /**
     * Description: empty all data.
     */
    void clear();

    /**
     * 根据key remove
     *
     * @param key
     */
    void remove(String key);

    /**
     * Check whether the store key exists.
     *
     * @param key
     *
     * @return
     */
    boolean contains(String key);
}
