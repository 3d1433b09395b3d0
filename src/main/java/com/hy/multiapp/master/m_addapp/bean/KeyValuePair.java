/*
 * Holds a pair of strings, a key and its value, set once in the constructor and read through
 * getters.
 */
package com.hy.multiapp.master.m_addapp.bean;

public class KeyValuePair {
    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
}
