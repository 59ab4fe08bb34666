package me.Fabian.oPLeaker;

import static org.bukkit.event.inventory.InventoryAction.CLONE_STACK;
import static org.bukkit.event.inventory.InventoryAction.HOTBAR_SWAP;
import static org.bukkit.event.inventory.InventoryAction.MOVE_TO_OTHER_INVENTORY;
import static org.bukkit.event.inventory.InventoryAction.PICKUP_ALL;
import static org.bukkit.event.inventory.InventoryAction.PLACE_ALL;
import static org.bukkit.event.inventory.InventoryAction.SWAP_WITH_CURSOR;
import static org.bukkit.event.inventory.InventoryType.CHEST;
import static org.bukkit.event.inventory.InventoryType.CREATIVE;
import static org.bukkit.event.inventory.InventoryType.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: labels, tagging, which moves count, cancel settings, config and the command. */
class RulesTest extends PluginTestBase {

    @Test
    void labelsMatchByFirstWordIgnoringCaseAndSlashAndOnlyOpsAreWatched() throws Exception {
        start(null);
        // Mixed case and the slash are ignored, and gamemode is a monitored label.
        op.chat("/GameMode creative");
        // op as a later word does not match, because only the first word is the label.
        op.chat("/say op");
        // A non-OP's monitored command neither alerts nor is logged.
        player.chat("/op Steve");
        // From the console a leading slash is ignored as well.
        server.consoleCommand("/op Steve");
        server.consoleCommand("list");
        assertEquals(List.of("[OP-Leaker] Admin used command: /GameMode creative",
                "[OP-Leaker] Console used command: /op Steve"), plain(watcher));
        // Both OP commands are logged, though only one alerts.
        assertEquals(2, log("op_commands.log").size());
        // Every console command is logged, list included, even though it raises no alert.
        assertTrue(log("console_commands.log").get(1).endsWith("] Console executed command: list"));
    }

    @Test
    void creativeShiftClickIsLoggedUntaggedAndCloneIsTagged() throws Exception {
        start(null);
        ItemStack stone = new ItemStack(Material.STONE, 16);
        // A shift-click out of the creative inventory logs the clicked stack's amount, and the
        // empty cursor gets no tag.
        var shift = creative(MOVE_TO_OTHER_INVENTORY, CREATIVE, stone, new ItemStack(Material.AIR));
        // Cloning puts the copy on the cursor, and that copy is tagged.
        var clone = creative(CLONE_STACK, CREATIVE, null, new ItemStack(Material.TNT, 64));
        // Placing into a chest is not a take, so only two lines remain.
        creative(PLACE_ALL, CHEST, null, new ItemStack(Material.DIRT));
        List<String> lines = log("creative_actions.log");
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith("took 'STONE' (amount: 16) from creative."));
        assertTrue(lines.get(1).endsWith("took 'TNT' (amount: 64) from creative."));
        assertEquals("[OP-Leaker] Admin took 16x STONE from creative.", plain(watcher).get(0));
        // The clicked stack itself is left without meta.
        assertFalse(stone.hasItemMeta());
        assertFalse(isTagged(shift.getCursor()));
        assertTrue(isTagged(clone.getCursor()));
    }

    @Test
    void taggingOffLeavesTakesUntaggedAndNonOpsUnchecked() throws Exception {
        start("creative-item-tagging:\n  enabled: false\n");
        ItemStack cursor = new ItemStack(Material.DIAMOND, 5);
        // With tagging off the cursor stays the same object rather than a tagged copy, but the
        // take is still logged.
        assertSame(cursor, creative(PLACE_ALL, PLAYER, null, cursor).getCursor());
        assertEquals(1, log("creative_actions.log").size());
        // Tagged items held by non-OPs go unchecked while tagging is off.
        pickup(player, tagged(1));
        click(player, PICKUP_ALL, CHEST, tagged(1), null);
        assertEquals(List.of(), log("tagged_items.log"));
    }

    @Test
    void itemsWithAnotherTagValueOrNoTagAreNotReported() throws Exception {
        start(null);
        ItemStack named = new ItemStack(Material.DIAMOND);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Shiny");
        named.setItemMeta(meta);
        // A wrong tag value, other meta or no meta at all: none of these counts as a creative
        // item.
        for (ItemStack item : List.of(tagged(2), named, new ItemStack(Material.DIAMOND))) {
            pickup(player, item);
        }
        assertEquals(List.of(), log("tagged_items.log"));
        assertEquals(List.of(), watcher.getMessages());
    }

    @Test
    void onlyMovesIntoTheOwnInventoryOrSwapsByNonOpsAreReported() throws Exception {
        start(null);
        // Clicks by an OP are never reported.
        click(op, PICKUP_ALL, CHEST, tagged(1), null);
        click(player, PLACE_ALL, PLAYER, null, tagged(1));
        // Placing into a chest here, and shift-clicking out of the own inventory next, move the
        // item away from the player, so neither is reported.
        click(player, PLACE_ALL, CHEST, null, tagged(1));
        click(player, MOVE_TO_OTHER_INVENTORY, PLAYER, tagged(1), null);
        click(player, MOVE_TO_OTHER_INVENTORY, CHEST, tagged(1), null);
        click(player, HOTBAR_SWAP, PLAYER, tagged(1), null);
        click(player, SWAP_WITH_CURSOR, PLAYER, null, tagged(1));
        assertEquals(List.of("placed (from cursor)", "transferred (shift-click)", "swapped (in slot)", "swapped (hotbar/cursor)"),
                log("tagged_items.log").stream().map(line -> line.replaceAll(".*via action '(.*)' at .*", "$1")).toList());
    }

    @Test
    void pickupAndClickCancelsFollowOnlyTheirOwnSetting() throws Exception {
        start("creative-item-tagging:\n  cancel-pickup: true\n  cancel-inventory-transfer: false\n");
        assertTrue(pickup(player, tagged(1)).isCancelled());
        assertFalse(click(player, PICKUP_ALL, CHEST, tagged(1), null).isCancelled());
        // Three lines: the pickup's receipt and its cancellation, and the click's receipt with no
        // cancel line.
        assertEquals(3, log("tagged_items.log").size());
    }

    @Test
    void emptyWarningSendsNoneAndUnknownSoundAlertsSilently() throws Exception {
        // An empty warning is sent to nobody, and an unknown sound name plays nothing.
        start("creative-item-tagging:\n  player-warning-message: ''\nbroadcast-sound:\n  sound-name: no_such_sound\n");
        pickup(player, tagged(1));
        // The player gets only the alert, with no warning.
        assertEquals(plain(watcher), plain(player));
        op.chat("/op Steve");
        // The command alert still goes out, after the pickup alert, but silently.
        assertEquals("[OP-Leaker] Admin used command: /op Steve", plain(watcher).get(1));
        assertEquals(List.of(), watcher.getSounds());
    }

    @Test
    void reloadPicksUpEditedCommandsAndSound() throws Exception {
        start(null);
        // The new list replaces the default one, so op stops being monitored, and the sound is
        // switched off.
        Files.writeString(data("config.yml"), "monitored-op-commands:\n- ban\nbroadcast-sound:\n  enabled: false\n");
        op.chat("/opleaker reload");
        op.chat("/ban Steve");
        op.chat("/op Steve");
        assertEquals(List.of("[OP-Leaker] Admin used command: /ban Steve"), plain(watcher));
        assertEquals(List.of(), watcher.getSounds());
    }

    @Test
    void opleakerRefusesReloadWithoutPermissionAndShowsUsageForUnknownArgument() throws Exception {
        start(null);
        player.chat("/opleaker reload");
        assertEquals(List.of("You do not have permission to execute this command."), plain(player));
        op.chat("/opleaker foo");
        // The plugin's own message comes first, then the usage from plugin.yml, which the server
        // sends when the executor returns false.
        assertEquals(List.of("Unknown command. Use: /opleaker reload or /opleaker status", "/opleaker [reload|status]"), plain(op));
    }
}
