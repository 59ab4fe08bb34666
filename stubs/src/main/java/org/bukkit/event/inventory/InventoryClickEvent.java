// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click in an inventory: what was clicked, the action, the slot's stack and the cursor's. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Inventory clickedInventory;
    private final InventoryAction action;
    private final ItemStack currentItem;
    protected ItemStack cursor;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory clickedInventory, InventoryAction action,
                               ItemStack currentItem, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.clickedInventory = clickedInventory;
        this.action = action;
        this.currentItem = currentItem;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public InventoryAction getAction() {
        return action;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ItemStack getCursor() {
        return cursor;
    }
}
