// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods the PluginManager registers. */
public interface Listener {
}
