/*
 * Wraps the plugin's config file and exposes each setting through a typed getter with a built-in
 * fallback value. reloadConfig writes the default file if it is absent, rereads it from disk,
 * copies missing default keys into it and saves it back. The constructor runs reloadConfig once,
 * so config is set from then on. Getters query the current FileConfiguration on every call, so
 * they see new values right after a reload; the sound values that AlertManager copies change only
 * when its loadConfigValues runs.
 */
package me.Fabian.oPLeaker.managers;

import java.util.Set;
import java.util.stream.Collectors;

import me.Fabian.oPLeaker.OPLeaker;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final OPLeaker plugin;
    /**
     * Replaced on each reloadConfig with the plugin's freshly loaded configuration.
     */
    private FileConfiguration config;

    // Keys for config values
    private static final String KEY_MONITORED_OP_COMMANDS = "monitored-op-commands";
    private static final String KEY_MONITORED_CONSOLE_COMMANDS = "monitored-console-commands";
    /**
     * Dotted keys address nested sections, e.g. "creative-item-tagging.enabled" is the enabled key
     * under the creative-item-tagging section.
     */
    private static final String KEY_TAGGING_ENABLED = "creative-item-tagging.enabled";
    private static final String KEY_TAGGING_CANCEL_PICKUP = "creative-item-tagging.cancel-pickup";
    private static final String KEY_TAGGING_CANCEL_TRANSFER = "creative-item-tagging.cancel-inventory-transfer";
    private static final String KEY_TAGGING_ALERT_MESSAGE = "creative-item-tagging.alert-message";
    private static final String KEY_TAGGING_PLAYER_WARNING = "creative-item-tagging.player-warning-message";
    private static final String KEY_BROADCAST_SOUND_ENABLED = "broadcast-sound.enabled";
    private static final String KEY_BROADCAST_SOUND_NAME = "broadcast-sound.sound-name";
    private static final String KEY_BROADCAST_SOUND_VOLUME = "broadcast-sound.volume";
    private static final String KEY_BROADCAST_SOUND_PITCH = "broadcast-sound.pitch";

    // Default values
    private static final boolean DEFAULT_TAGGING_ENABLED = true;
    private static final boolean DEFAULT_CANCEL_PICKUP = false;
    private static final boolean DEFAULT_CANCEL_TRANSFER = false;
    /**
     * AlertManager replaces %player%, %item% and %action% after translating the '&' color codes.
     */
    private static final String DEFAULT_TAGGING_ALERT = "&c[OP-Leaker] &ePlayer %player% received a creative item (%item%) via '%action%'!";
    private static final String DEFAULT_PLAYER_WARNING = "&e[!] &7You received an item (%item%) that originated from creative mode.";
    private static final boolean DEFAULT_SOUND_ENABLED = true;
    private static final String DEFAULT_SOUND_NAME = "BLOCK_NOTE_BLOCK_PLING";
    /**
     * Volume and pitch defaults are doubles because they are read with getDouble, and the getters
     * then narrow them to float.
     */
    private static final double DEFAULT_SOUND_VOLUME = 1.0;
    private static final double DEFAULT_SOUND_PITCH = 1.2;

    public ConfigManager(OPLeaker plugin) {
        this.plugin = plugin;
        reloadConfig(); // Load initial config
    }

    /** Reloads the configuration from the file */
    public void reloadConfig() {
        // saveDefaultConfig leaves an existing file untouched, so user edits survive.
        plugin.saveDefaultConfig(); // Ensure default config exists
        plugin.reloadConfig(); // Load the latest version from disk
        this.config = plugin.getConfig();
        // Apply defaults to loaded config (in case keys are missing)
        config.options().copyDefaults(true);
        plugin.saveConfig(); // Save any added defaults
    }

    // --- OP Leaker ---
    public Set<String> getMonitoredOpCommands() {
        // Each entry is lower-cased and loses one leading slash, e.g. "/OP" becomes "op" and
        // "//op" becomes "/op". Entries that become equal collapse into one in the Set, and a
        // missing key gives an empty set.
        return config.getStringList(KEY_MONITORED_OP_COMMANDS).stream()
                .map(String::toLowerCase)
                .map(cmd -> cmd.startsWith("/") ? cmd.substring(1) : cmd)
                .collect(Collectors.toSet());
    }

     // --- Console-Command-Logger ---
    public Set<String> getMonitoredConsoleCommands() {
        // Uses the same normalisation as the OP command list, so both lists are matched the same
        // way.
        return config.getStringList(KEY_MONITORED_CONSOLE_COMMANDS).stream()
                .map(String::toLowerCase)
                .map(cmd -> cmd.startsWith("/") ? cmd.substring(1) : cmd)
                .collect(Collectors.toSet());
    }

    // --- Creative Item Tagging ---
    public boolean isTaggingEnabled() {
        return config.getBoolean(KEY_TAGGING_ENABLED, DEFAULT_TAGGING_ENABLED);
    }

    public boolean shouldCancelPickup() {
        return config.getBoolean(KEY_TAGGING_CANCEL_PICKUP, DEFAULT_CANCEL_PICKUP);
    }

    public boolean shouldCancelTransfer() {
        return config.getBoolean(KEY_TAGGING_CANCEL_TRANSFER, DEFAULT_CANCEL_TRANSFER);
    }

    public String getTaggedItemAlertMessageFormat() {
        return config.getString(KEY_TAGGING_ALERT_MESSAGE, DEFAULT_TAGGING_ALERT);
    }

    public String getPlayerWarningMessageFormat() {
        // An empty message yields null, so no warning is sent
        String msg = config.getString(KEY_TAGGING_PLAYER_WARNING, DEFAULT_PLAYER_WARNING);
        // A whitespace-only string is not empty, so it is still returned and produces a
        // blank-looking warning.
        return (msg == null || msg.isEmpty()) ? null : msg;
    }

     // --- Broadcast Sound ---
    public boolean isBroadcastSoundEnabled() {
        return config.getBoolean(KEY_BROADCAST_SOUND_ENABLED, DEFAULT_SOUND_ENABLED);
    }

    public String getBroadcastSoundName() {
        return config.getString(KEY_BROADCAST_SOUND_NAME, DEFAULT_SOUND_NAME);
    }

    public float getBroadcastSoundVolume() {
        // The cast keeps the nearest float, e.g. the default 1.2 becomes 1.2f.
        return (float) config.getDouble(KEY_BROADCAST_SOUND_VOLUME, DEFAULT_SOUND_VOLUME);
    }

    public float getBroadcastSoundPitch() {
        return (float) config.getDouble(KEY_BROADCAST_SOUND_PITCH, DEFAULT_SOUND_PITCH);
    }

}
