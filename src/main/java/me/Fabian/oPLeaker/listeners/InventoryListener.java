package me.Fabian.oPLeaker.listeners;

import java.util.Objects;
import java.util.logging.Logger;

import me.Fabian.oPLeaker.OPLeaker;
import me.Fabian.oPLeaker.managers.AlertManager;
import me.Fabian.oPLeaker.managers.ConfigManager;
import me.Fabian.oPLeaker.managers.LogManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Logs and tags items OPs take from the creative menu, logs OP block changes, and alerts or
 * cancels when non-OPs pick up or move tagged items. Manager and key references are copied once,
 * so the objects held by OPLeaker must not be replaced after construction.
 */
public class InventoryListener implements Listener {

    private final OPLeaker plugin;
    private final ConfigManager configManager;
    private final LogManager logManager;
    private final AlertManager alertManager;
    private final NamespacedKey creativeItemTagKey;
    private final Logger logger;

    public InventoryListener(OPLeaker plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.logManager = plugin.getLogManager();
        this.alertManager = plugin.getAlertManager();
        this.creativeItemTagKey = plugin.getCreativeItemTagKey();
        this.logger = plugin.getLogger(); // Zugriff auf den Logger des Hauptplugins
    }

    // --- Kreativ-Item Nutzung ---

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true) // Hohe Priorität, ignoriert bereits abgebrochene
    public void onCreativeItemTake(InventoryCreativeEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();

        if (!player.isOp()) return; // Nur OPs überwachen

        // Ziel-Item ist das, was im Cursor ist. Aktion ist, was damit geschehen soll.
        ItemStack item = event.getCursor();
        InventoryAction action = event.getAction();

        // Prüfen ob es relevante Aktionen sind (Platzieren, Shift-Klick, Mittelklick)
        boolean takenFromCreative = false;
        ItemStack itemToLogAndTag = null; // Das tatsächliche Item, das betroffen ist

        // Three cases count as taking from creative: placing the cursor stack into the player
        // inventory, shift-clicking out of the creative inventory, and middle-click cloning. An
        // empty cursor skips placing and cloning; a shift-click leaves the cursor empty and moves
        // the clicked slot's stack, so it is checked whatever the cursor holds.
        if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY || (item != null && item.getType() != Material.AIR)) {
            if (action == InventoryAction.PLACE_ALL || action == InventoryAction.PLACE_ONE || action == InventoryAction.PLACE_SOME) {
                // Klick in Spielerinventar -> Item wird platziert
                if (event.getClickedInventory() != null && event.getClickedInventory().getType() == InventoryType.PLAYER) {
                    takenFromCreative = true;
                    itemToLogAndTag = item;
                }
            } else if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                // Shift-Klick -> Item wird verschoben (diesmal zählt das "Quell"-Item, da es aus Creative kommt)
                // event.getCurrentItem() ist hier das Item, das verschoben wird!
                if (event.getClickedInventory() != null && event.getClickedInventory().getType() == InventoryType.CREATIVE && event.getCurrentItem() != null) {
                    itemToLogAndTag = event.getCurrentItem();
                    takenFromCreative = true;
                }
            } else if (action == InventoryAction.CLONE_STACK) {
                // Mittelklick -> Item wird dupliziert
                takenFromCreative = true;
                itemToLogAndTag = item;
            }
        }


        if (takenFromCreative && itemToLogAndTag != null) {
            String itemName = getItemName(itemToLogAndTag);
            // For a shift-click this is the clicked slot's stack, otherwise the cursor stack.
            int amount = itemToLogAndTag.getAmount(); // Nutze die Menge aus dem nachverfolgten Item

            // 1. Logging
            logManager.logCreativeAction(player.getName(), itemName, amount);

            // 2. Tagging einleiten (wenn aktiviert)
            if (configManager.isTaggingEnabled()) {
                // The tag goes on a clone which then replaces the cursor, so the stack the event
                // handed over is left as it was. Only cursor actions receive the tag; a
                // shift-clicked stack is logged and alerted but stays untagged.
                ItemStack taggedItem = tagCreativeItem(itemToLogAndTag.clone()); // Arbeite mit Kopie!
                // Setze das Cursor-Item auf die getaggte Kopie.
                if (action == InventoryAction.CLONE_STACK || action == InventoryAction.PLACE_ALL || action == InventoryAction.PLACE_SOME || action == InventoryAction.PLACE_ONE) {
                    event.setCursor(taggedItem);
                } else if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
                    // Shift-Klicks werden nur geloggt, nicht getaggt.
                    logger.fine("Detected shift-click from creative - Item NOT tagged (complex to implement).");
                }
            }

            // 3. Warnung an alle
            String broadcastMessage = ChatColor.RED + "[OP-Leaker] " +
                    ChatColor.YELLOW + player.getName() +
                    ChatColor.GRAY + " took " +
                    ChatColor.WHITE + amount + "x " + itemName +
                    ChatColor.GRAY + " from creative.";
            // The creative alert goes out through the command-alert channel.
            alertManager.broadcastCommandAlert(broadcastMessage);
        }
    }


    // --- Block Nutzung ---

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // Runs at MONITOR and skips cancelled breaks, so only breaks that actually happen are
        // logged; no alert is sent.
        Player player = event.getPlayer();
        // Nur für OPs loggen
        if (player.isOp()) {
            Block block = event.getBlock();
            logManager.logBlockBreak(player.getName(), block.getType().name(), block.getLocation());
            // Keine Warnung
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        // Nur für OPs loggen
        if (player.isOp()) {
            Block block = event.getBlockPlaced(); // Platzierter Block
            logManager.logBlockPlace(player.getName(), block.getType().name(), block.getLocation());
            // Keine Warnung
        }
    }


    // --- Getaggte Kreativ-Items bei Non-OPs ---
    // Hier geht es darum, Non-OPs davon abzuhalten, die Item zu nehmen, wenn das Tagging aktiv ist

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerPickupItem(EntityPickupItemEvent event) {
        if (!configManager.isTaggingEnabled()) return; // Tagging nicht aktiv -> nichts zu tun
        // Only players are checked; mobs and other entities pick up tagged items freely, as do
        // OPs.
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        // OPs ignorieren, der Fokus liegt auf anderen
        if (player.isOp()) return;

        Item itemEntity = event.getItem();
        ItemStack itemStack = itemEntity.getItemStack();

        if (isCreativeTagged(itemStack)) { // Prüfe ob unser Tag drauf ist
            handleTaggedItemTransfer(player, itemStack, "picked up", event);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!configManager.isTaggingEnabled()) return; // Tagging nicht aktiv -> nichts zu tun
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();
        if (player.isOp()) return; // OPs ignorieren

        ItemStack currentItem = event.getCurrentItem();
        ItemStack cursorItem = event.getCursor();
        InventoryAction action = event.getAction();
        ItemStack potentiallyTaggedItem = null;
        String transferAction = "inventory click";

        // Prüfe aufs Aufheben
        if (action == InventoryAction.PICKUP_ALL || action == InventoryAction.PICKUP_HALF || action == InventoryAction.PICKUP_ONE || action == InventoryAction.PICKUP_SOME) {
            if (isCreativeTagged(currentItem)) {
                potentiallyTaggedItem = currentItem;
                transferAction = "picked up (click)";
            }
        }
        // Prüfe aufs Ablegen ins eigene Inventar
        else if (action == InventoryAction.PLACE_ALL || action == InventoryAction.PLACE_ONE || action == InventoryAction.PLACE_SOME) {
            if (event.getClickedInventory() != null && event.getClickedInventory().getType() == InventoryType.PLAYER) {
                if (isCreativeTagged(cursorItem)) {
                    potentiallyTaggedItem = cursorItem;
                    transferAction = "placed (from cursor)";
                }
            }
        }
        // Shift-Klick
        else if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            if (isCreativeTagged(currentItem)) {
                // Nur melden, wenn das Item nicht aus dem eigenen Spielerinventar verschoben wird
                InventoryType clickedInvType = event.getClickedInventory() != null ? event.getClickedInventory().getType() : null;
                // A shift-click within the player's own inventory is not reported; a null clicked
                // inventory counts as foreign and is reported.
                if (clickedInvType != InventoryType.PLAYER) {
                    potentiallyTaggedItem = currentItem;
                    transferAction = "transferred (shift-click)";
                }
            }
        }
        // Hotbar Swap
        else if (action == InventoryAction.HOTBAR_SWAP || action == InventoryAction.SWAP_WITH_CURSOR) {
            // The cursor is checked first, so when both stacks carry the tag the cursor item is
            // the one reported.
            if (isCreativeTagged(cursorItem)) {
                potentiallyTaggedItem = cursorItem;
                transferAction = "swapped (hotbar/cursor)";
            } else if (isCreativeTagged(currentItem)) {
                potentiallyTaggedItem = currentItem; // Nehme aus Slot
                transferAction = "swapped (in slot)";
            }
        }
        // Weitere Aktionen wie DROP (Q) werden hier nicht behandelt.

        if (potentiallyTaggedItem != null) {
            handleTaggedItemTransfer(player, potentiallyTaggedItem, transferAction, event);
        }
    }

    // Gemeinsame Logik zum Loggen, Warnen und Abbrechen
    private void handleTaggedItemTransfer(Player player, ItemStack item, String actionType, Cancellable event) {
        String itemName = getItemName(item);
        // 1. Loggen
        logManager.logTaggedItemTransfer(player.getName(), itemName, actionType, player.getLocation());

        // 2. Warnungen senden
        alertManager.broadcastTaggedItemAlert(player.getName(), itemName, actionType); // An Admins/OPs
        alertManager.sendPlayerTaggedItemWarning(player, itemName, actionType); // An den Spieler

        // 3. Aktion abbrechen, falls konfiguriert
        boolean cancel = false;
        // Pickup and click each have their own cancel setting; the log entry and both alerts above
        // are sent whether or not the action is cancelled.
        if (event instanceof EntityPickupItemEvent && configManager.shouldCancelPickup()) {
            cancel = true;
        } else if (event instanceof InventoryClickEvent && configManager.shouldCancelTransfer()) {
            cancel = true;
        }

        if (cancel && event != null) {
            event.setCancelled(true);
            logManager.logTaggedItemActionCancelled(player.getName(), itemName, actionType);
        }
    }


    // --- Hilfsmethoden ---

    private boolean isCreativeTagged(ItemStack itemStack) {
        if (itemStack == null || !itemStack.hasItemMeta()) return false;
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) return false; // Doppelt geprüft, aber sicher ist sicher
        PersistentDataContainer container = meta.getPersistentDataContainer();
        // An item counts as tagged only when the byte under the plugin key is exactly 1, the value
        // tagCreativeItem writes.
        return container.has(creativeItemTagKey, PersistentDataType.BYTE) && Objects.equals(container.get(creativeItemTagKey, PersistentDataType.BYTE), (byte) 1);
    }

    private ItemStack tagCreativeItem(ItemStack itemStack) {
        // Null and air stacks are returned unchanged, since air carries no meta.
        if (itemStack == null || itemStack.getType() == Material.AIR) return itemStack;
        ItemMeta meta = itemStack.getItemMeta();
        if (meta == null) {
            // Versuche eine leere Meta zu bekommen, falls das Item keine hatte
            meta = Bukkit.getItemFactory().getItemMeta(itemStack.getType());
            if (meta == null) {
                logger.warning("Could not create/retrieve ItemMeta for " + itemStack.getType() + ". Item will not be tagged.");
                return itemStack; // Zurückgeben ohne Tag
            }
        }
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(creativeItemTagKey, PersistentDataType.BYTE, (byte) 1);
        // Writing the meta back is what stores the tag on the stack.
        itemStack.setItemMeta(meta);
        logger.fine("Item " + itemStack.getType() + " tagged as creative item.");
        return itemStack;
    }


    // Hilfsmethode um Item Namen zu bekommen (versucht DisplayName sonst TypeName)
    private String getItemName(ItemStack itemStack) {
        if (itemStack == null) return "NULL";
        if (itemStack.hasItemMeta()) {
            ItemMeta meta = itemStack.getItemMeta();
            // Colour codes are stripped so the name reads plainly in logs and alerts; without a
            // display name the material name, such as DIAMOND_SWORD, is used.
            if (meta != null && meta.hasDisplayName()) {
                return ChatColor.stripColor(meta.getDisplayName());
            }
        }
        return itemStack.getType().name(); // Fallback auf Material Namen
    }
}
