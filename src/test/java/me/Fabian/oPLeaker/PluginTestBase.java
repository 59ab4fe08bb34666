package me.Fabian.oPLeaker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.io.TempDir;

/** Loads OPLeaker from its plugin.yml into a stand-in server, with an OP, a player and a watcher online. */
abstract class PluginTestBase {
    /**
     * Each test gets a fresh folder, so config and logs never carry over between tests.
     */
    @TempDir
    Path folder;
    Server server;
    OPLeaker plugin;
    Player op;
    Player player;
    Player watcher;

    /** Starts the server; a non-null configYml is written as the data folder's config.yml first. */
    void start(String configYml) throws Exception {
        server = new Server(folder.toFile());
        if (configYml != null) {
            // The data folder does not exist before the plugin loads, and the file must be in
            // place before onEnable reads it.
            Files.createDirectories(data(""));
            Files.writeString(data("config.yml"), configYml);
        }
        // plugin.yml is found through the test class loader, so the build's resources must include
        // it.
        plugin = (OPLeaker) server.loadPlugin(getClass().getClassLoader());
        // Admin is the only OP; Steve and Watcher are not.
        op = server.addPlayer("Admin", true);
        player = server.addPlayer("Steve", false);
        watcher = server.addPlayer("Watcher", false);
    }

    Path data(String file) {
        return folder.resolve("plugins/OPLeaker").resolve(file);
    }

    List<String> log(String file) throws Exception {
        Path path = data("Logs/" + file);
        // A log that was never created reads as no lines, so checks that nothing was logged
        // compare with an empty list.
        return Files.exists(path) ? Files.readAllLines(path) : List.of();
    }

    static List<String> plain(Player receiver) {
        // Colour codes are stripped so that messages can be compared as plain text.
        return receiver.getMessages().stream().map(ChatColor::stripColor).toList();
    }

    <E extends Event> E fire(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    InventoryClickEvent click(Player who, InventoryAction action, InventoryType clicked, ItemStack current, ItemStack cursor) {
        return fire(new InventoryClickEvent(who, new Inventory(clicked), action, current, cursor));
    }

    InventoryCreativeEvent creative(InventoryAction action, InventoryType clicked, ItemStack current, ItemStack cursor) {
        return fire(new InventoryCreativeEvent(op, new Inventory(clicked), action, current, cursor));
    }

    EntityPickupItemEvent pickup(Player who, ItemStack item) {
        return fire(new EntityPickupItemEvent(who, new Item(item)));
    }

    /** A diamond carrying the given byte under the plugin's tag key; 1 is the tag's own value. */
    ItemStack tagged(int value) {
        ItemStack item = new ItemStack(Material.DIAMOND);
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(plugin.getCreativeItemTagKey(), PersistentDataType.BYTE, (byte) value);
        item.setItemMeta(meta);
        return item;
    }

    boolean isTagged(ItemStack item) {
        // Only the byte 1 counts, so tagged(2) carries the key but is not tagged.
        return item.hasItemMeta() && Objects.equals(item.getItemMeta().getPersistentDataContainer()
                .get(plugin.getCreativeItemTagKey(), PersistentDataType.BYTE), (byte) 1);
    }
}
