package me.Fabian.oPLeaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** One test for each job in the plugin's job list. */
class JobsTest extends PluginTestBase {

    @Test
    void enableWritesConfigAndLogsAndDisableClearsInstance() throws Exception {
        start(null);
        assertTrue(Files.exists(data("config.yml")));
        assertTrue(Files.isDirectory(data("Logs")));
        assertSame(plugin, OPLeaker.getInstance());
        // Shutdown calls onDisable on each loaded plugin, and the static instance must be null
        // afterwards.
        server.shutdown();
        assertNull(OPLeaker.getInstance());
    }

    @Test
    void opCommandIsLoggedAndWatchedOneAlertedWithSound() throws Exception {
        start(null);
        op.chat("/op Steve");
        // The log line begins with an [HH:mm:ss] time stamp, so it is matched by pattern rather
        // than by equality.
        assertTrue(log("op_commands.log").get(0).matches("\\[\\d\\d:\\d\\d:\\d\\d] Player 'Admin' \\(OP\\) executed command: /op Steve"));
        // The watcher is a third, non-OP player, so the alert reaches players other than the one
        // who ran the command.
        assertEquals(List.of("[OP-Leaker] Admin used command: /op Steve"), plain(watcher));
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_PLING), watcher.getSounds());
    }

    @Test
    void consoleCommandIsLoggedAndWatchedOneAlerted() throws Exception {
        start(null);
        PrintStream stdout = System.out;
        // The console sender prints to System.out, so stdout is captured for the call and restored
        // in finally even if the command throws.
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            server.consoleCommand("op Steve");
        } finally {
            System.setOut(stdout);
        }
        // Only the end of the line is checked because it starts with a time stamp.
        assertTrue(log("console_commands.log").get(0).endsWith("] Console executed command: op Steve"));
        assertEquals(List.of("[OP-Leaker] Console used command: op Steve"), plain(watcher));
        assertTrue(console.toString().contains("[OP-Leaker] Console used command: op Steve"));
    }

    @Test
    void creativeTakeIsLoggedAlertedAndTagged() throws Exception {
        start(null);
        ItemStack cursor = new ItemStack(Material.DIAMOND, 5);
        // Placing a full cursor stack into the player's own inventory from creative counts as a
        // take.
        var event = creative(InventoryAction.PLACE_ALL, InventoryType.PLAYER, null, cursor);
        assertTrue(log("creative_actions.log").get(0).endsWith("] Player 'Admin' (OP) took 'DIAMOND' (amount: 5) from creative."));
        assertEquals(List.of("[OP-Leaker] Admin took 5x DIAMOND from creative."), plain(watcher));
        // The event's cursor is replaced by a tagged copy, while the stack passed in keeps no item
        // meta.
        assertTrue(isTagged(event.getCursor()));
        assertFalse(cursor.hasItemMeta());
    }

    @Test
    void opBlockChangesAreLoggedWithoutAlert() throws Exception {
        start(null);
        Location at = new Location(new World("world"), 1, 2, 3);
        fire(new BlockBreakEvent(new Block(Material.STONE, at), op));
        fire(new BlockPlaceEvent(new Block(Material.DIRT, at), op));
        // A non-OP's break adds no log line, so only two lines are expected.
        fire(new BlockBreakEvent(new Block(Material.STONE, at), player));
        List<String> lines = log("block_actions.log");
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith("] Player 'Admin' (OP) broke block 'STONE' at X:1 Y:2 Z:3 in world 'world'."));
        assertTrue(lines.get(1).endsWith("] Player 'Admin' (OP) placed block 'DIRT' at X:1 Y:2 Z:3 in world 'world'."));
        // Block changes are only logged, and nobody gets a message.
        assertEquals(List.of(), watcher.getMessages());
    }

    @Test
    void nonOpPickingUpTaggedItemIsReportedWarnedAndCancelled() throws Exception {
        // Only cancel-pickup is set here, and tagging itself stays on unless enabled is false.
        start("creative-item-tagging:\n  cancel-pickup: true\n");
        assertTrue(pickup(player, tagged(1)).isCancelled());
        List<String> lines = log("tagged_items.log");
        // X:0 Y:64 Z:0 in 'world' is where addPlayer puts every player.
        assertTrue(lines.get(0).endsWith("] Player 'Steve' (Non-OP) received creative item 'DIAMOND' via action 'picked up' at X:0 Y:64 Z:0 in world 'world'."));
        assertTrue(lines.get(1).endsWith("] Action 'picked up' for player Steve with creative item 'DIAMOND' was cancelled (config)."));
        String alert = "[OP-Leaker] Player Steve received a creative item (DIAMOND) via 'picked up'!";
        assertEquals(List.of(alert), plain(watcher));
        // The receiver gets the alert like everyone online, and then the personal warning.
        assertEquals(List.of(alert, "[!] You received an item (DIAMOND) that originated from creative mode."), plain(player));
    }

    @Test
    void nonOpClickingTaggedItemIsReportedAndCancelled() throws Exception {
        start("creative-item-tagging:\n  cancel-inventory-transfer: true\n");
        // Picking up a tagged stack from a chest counts as receiving it by click, with its own
        // action label.
        assertTrue(click(player, InventoryAction.PICKUP_ALL, InventoryType.CHEST, tagged(1), null).isCancelled());
        assertTrue(log("tagged_items.log").get(0).contains("via action 'picked up (click)'"));
        assertEquals(List.of("[OP-Leaker] Player Steve received a creative item (DIAMOND) via 'picked up (click)'!"), plain(watcher));
    }

    @Test
    void opleakerCommandShowsVersionReloadsAndTellsStatus() throws Exception {
        start(null);
        op.chat("/opleaker");
        op.chat("/opleaker reload");
        op.chat("/opleaker status");
        // With no argument the command gives the version and two usage lines; reload and status
        // then answer once each, in order.
        assertEquals(List.of("[OP-Leaker] Version 1.0", "Use /opleaker reload to reload the configuration.",
                "Use /opleaker status to check the plugin status.", "[OP-Leaker] Configuration successfully reloaded!",
                "[OP-Leaker] The plugin is working correctly."), plain(op));
    }

    @Test
    void olderConfigGetsMissingKeysWrittenBack() throws Exception {
        // This config has only one key, so enabling must keep its list and write every other key
        // back.
        start("monitored-op-commands:\n- ban\n");
        // The file is read back as saved, without defaults, so each assertion sees only what is on
        // disk.
        FileConfiguration written = new FileConfiguration(FileConfiguration.parse(new ByteArrayInputStream(Files.readAllBytes(data("config.yml")))), null);
        assertEquals(List.of("ban"), written.getStringList("monitored-op-commands"));
        assertEquals(List.of("op", "deop", "gamemode", "give"), written.getStringList("monitored-console-commands"));
        for (String key : List.of("enabled", "cancel-pickup", "cancel-inventory-transfer", "alert-message", "player-warning-message")) {
            // A non-null value with a null default means the key is present in the file.
            assertTrue(written.getString("creative-item-tagging." + key, null) != null, key);
        }
        assertEquals("BLOCK_NOTE_BLOCK_PLING", written.getString("broadcast-sound.sound-name", null));
        assertEquals(1.0, written.getDouble("broadcast-sound.volume", 0));
        assertEquals(1.2, written.getDouble("broadcast-sound.pitch", 0));
        assertTrue(written.getBoolean("broadcast-sound.enabled", false));
    }
}
