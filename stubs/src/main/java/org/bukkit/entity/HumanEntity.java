// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.entity;

public class HumanEntity extends Entity {
}
