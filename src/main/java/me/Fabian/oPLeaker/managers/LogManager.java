/*
 * Appends timestamped lines to text files in a Logs folder inside the plugin's data folder. Each
 * log method formats one event as a sentence and passes it to logToFile with a fixed file name.
 * Block breaks and block places share one file, and tagged-item transfers and cancellations share
 * another. logToFile opens the file in append mode for each line and closes it at once, keeping no
 * handle between calls. logFolder is set by initialize, which the constructor calls, and logToFile
 * depends on it.
 */
package me.Fabian.oPLeaker.managers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import me.Fabian.oPLeaker.OPLeaker;

import org.bukkit.Location;

public class LogManager {

    private final OPLeaker plugin;
    /**
     * Not final because the public initialize method can set it again.
     */
    private File logFolder;
    /**
     * Records only hours, minutes and seconds in 24-hour form, e.g. "14:05:09".
     */
    private final SimpleDateFormat logTimeFormat = new SimpleDateFormat("HH:mm:ss");

    public LogManager(OPLeaker plugin) {
        this.plugin = plugin;
        initialize();
    }

    /** Creates the log folder if it doesn't exist */
    public void initialize() {
        this.logFolder = new File(plugin.getDataFolder(), "Logs");
        // mkdirs also creates missing parent folders, and a failure is only logged, so the
        // constructor still completes.
        if (!logFolder.exists()) {
            if (logFolder.mkdirs()) {
                plugin.getLogger().info("Log folder created successfully: " + logFolder.getPath());
            } else {
                plugin.getLogger().severe("Could not create log folder: " + logFolder.getPath());
            }
        }
    }

    /** Logs a message with a timestamp to a file */
    public void logToFile(String filename, String message) {
        // Tries to create the folder again if it is missing at write time, and drops the line if
        // that fails.
        if (!logFolder.exists() && !logFolder.mkdirs()) { // Re-check folder existence
             plugin.getLogger().severe("Could not create log folder at runtime: " + logFolder.getPath() + " - Logging skipped.");
             return;
        }

        File logFile = new File(logFolder, filename);
        String timestamp = logTimeFormat.format(new Date());

        // Append mode keeps earlier lines, and try-with-resources closes the writer even when the
        // write throws.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(logFile, true))) {
            // Produces lines such as "[14:05:09] Console executed command: stop".
            writer.write(String.format("[%s] %s", timestamp, message));
            writer.newLine();
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Error writing to log file: " + logFile.getName(), e);
        }
    }

    /** Logs an OP command */
    public void logOpCommand(String playerName, String command) {
         String message = String.format("Player '%s' (OP) executed command: %s", playerName, command);
         logToFile("op_commands.log", message);
    }

     /** Logs a console command */
    public void logConsoleCommand(String command) {
         String message = String.format("Console executed command: %s", command);
         logToFile("console_commands.log", message);
    }

    /** Logs a creative action */
    public void logCreativeAction(String playerName, String itemName, int amount) {
        String message = String.format("Player '%s' (OP) took '%s' (amount: %d) from creative.", playerName, itemName, amount);
        logToFile("creative_actions.log", message);
    }

    /** Logs a break action */
    public void logBlockBreak(String playerName, String blockName, Location location) {
        String message = String.format("Player '%s' (OP) broke block '%s' %s.", playerName, blockName, formatLocation(location));
        logToFile("block_actions.log", message);
    }

    /** Logs a place action */
    public void logBlockPlace(String playerName, String blockName, Location location) {
        String message = String.format("Player '%s' (OP) placed block '%s' %s.", playerName, blockName, formatLocation(location));
        logToFile("block_actions.log", message);
    }

    /** Logs the transfer of a tagged item to another player */
    public void logTaggedItemTransfer(String playerName, String itemName, String actionType, Location location) {
        String message = String.format("Player '%s' (Non-OP) received creative item '%s' via action '%s' %s.",
                                       playerName, itemName, actionType, formatLocation(location));
        logToFile("tagged_items.log", message);
    }

    /** Logs the cancellation of a tagged item transfer */
    public void logTaggedItemActionCancelled(String playerName, String itemName, String actionType) {
        String message = String.format("Action '%s' for player %s with creative item '%s' was cancelled (config).", actionType, playerName, itemName);
        logToFile("tagged_items.log", message);
        // Of all the log methods, this is the only one that also echoes its line to the server
        // console.
        plugin.getLogger().info(message); // Also log in console
    }

    // --- Hilfsmethoden ---

    /** Formats a location nicely for logs */
    private String formatLocation(Location loc) {
        // A null location still yields a readable log line instead of failing.
        if (loc == null) return "unknown location";
        // "%.0f" rounds each coordinate to a whole number, e.g. X 10.6 prints as "X:11" and Y -3.4
        // as "Y:-3", and a null world prints as "unknown world".
        return String.format("at X:%.0f Y:%.0f Z:%.0f in world '%s'",
                loc.getX(), loc.getY(), loc.getZ(),
                loc.getWorld() != null ? loc.getWorld().getName() : "unknown world");
    }

}
