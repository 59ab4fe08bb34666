// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {

    /** A new, empty meta; air has none. */
    public ItemMeta getItemMeta(Material material) {
        return material == Material.AIR ? null : new ItemMeta();
    }
}
