// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, PICKUP_HALF, PICKUP_ONE, PICKUP_SOME, PLACE_ALL, PLACE_ONE, PLACE_SOME,
    MOVE_TO_OTHER_INVENTORY, HOTBAR_SWAP, SWAP_WITH_CURSOR, CLONE_STACK
}
