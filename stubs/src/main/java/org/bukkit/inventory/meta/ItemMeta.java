// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

/** An item's display name and its persistent data. */
public class ItemMeta {
    private String displayName;
    private final PersistentDataContainer container;

    public ItemMeta() {
        this(null, new PersistentDataContainer());
    }

    private ItemMeta(String displayName, PersistentDataContainer container) {
        this.displayName = displayName;
        this.container = container;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    /** A deep copy, which ItemStack hands out and stores. */
    public ItemMeta copy() {
        return new ItemMeta(displayName, container.copy());
    }
}
