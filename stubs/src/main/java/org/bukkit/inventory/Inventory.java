// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;

    public Inventory(InventoryType type) {
        this.type = type;
    }

    public InventoryType getType() {
        return type;
    }
}
