// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, DIAMOND, DIAMOND_SWORD, TNT
}
