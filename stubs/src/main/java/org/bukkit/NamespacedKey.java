// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/** A key whose namespace is the plugin's name in lower case; equal keys are equal objects. */
public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(Plugin plugin, String key) {
        // The key is kept as given and not checked, whereas Bukkit lower-cases and validates it.
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
