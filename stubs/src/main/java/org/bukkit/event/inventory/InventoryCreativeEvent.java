// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click in the creative menu; the cursor's stack can be replaced. */
public class InventoryCreativeEvent extends InventoryClickEvent {

    public InventoryCreativeEvent(HumanEntity whoClicked, Inventory clickedInventory, InventoryAction action,
                                  ItemStack currentItem, ItemStack cursor) {
        super(whoClicked, clickedInventory, action, currentItem, cursor);
    }

    public void setCursor(ItemStack item) {
        this.cursor = item;
    }
}
