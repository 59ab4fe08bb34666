// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Values keyed by NamespacedKey, each checked against the type it is asked for. */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <C> void set(NamespacedKey key, PersistentDataType<C> type, C value) {
        values.put(key, value);
    }

    public <C> boolean has(NamespacedKey key, PersistentDataType<C> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    public <C> C get(NamespacedKey key, PersistentDataType<C> type) {
        return has(key, type) ? type.getComplexType().cast(values.get(key)) : null;
    }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }
}
