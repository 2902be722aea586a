/*
 * Looks up and substitutes prefix keys: put fills an insertion-ordered map, and exist, get and
 * replace all walk sortedKeys, a fresh longest-first copy of the keys made on every call, so a
 * later put takes effect at once.
 */
package com.zalvolio.video.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map whose keys match the start of a text. Longer keys are tried first, so "第10" wins over
 * "第1" for "第10季".
 */
public class StartMap<V> {
    private final Map<String, V> map = new LinkedHashMap<>();

    public void put(String key, V value) {
        map.put(key, value);
    }

    /**
     * True when the text starts with one of the keys.
     */
    public boolean exist(String text) {
        return findKey(text) != null;
    }

    /**
     * The value of the longest key the text starts with, or null when none does.
     */
    public V get(String text) {
        String key = findKey(text);
        return key == null ? null : map.get(key);
    }

    /**
     * Swaps every key found in the text for its value, longest keys first.
     */
    public String replace(String text) {
        if (text == null) return null;
        // Keys are replaced in turn on the already changed text, so "第10" is swapped before "第1"
        // can split it; a null value is written as "null".
        for (String key : sortedKeys()) {
            text = text.replace(key, String.valueOf(map.get(key)));
        }
        return text;
    }

    private String findKey(String text) {
        if (text == null) return null;
        for (String key : sortedKeys()) {
            if (text.startsWith(key)) return key;
        }
        return null;
    }

    private List<String> sortedKeys() {
        List<String> keys = new ArrayList<>(map.keySet());
        // List.sort is stable, so keys of the same length keep their put order; putting an
        // existing key again keeps its first place in the map.
        keys.sort((a, b) -> b.length() - a.length());
        return keys;
    }
}
