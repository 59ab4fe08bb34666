/*
 * Turns configured message formats into colored chat broadcasts and per-player warnings, and can
 * play a configured sound to every online player after a command alert. Sound settings are copied
 * from ConfigManager in the constructor and again whenever loadConfigValues runs. The resolved
 * Sound is cached so that broadcasts do not parse the name each time. Message formats are fetched
 * from ConfigManager on every call, so they follow a config reload with no step here.
 */
package me.Fabian.oPLeaker.managers;

import java.util.logging.Level;

import me.Fabian.oPLeaker.OPLeaker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class AlertManager {

    private final OPLeaker plugin;
    /**
     * Taken from the plugin in the constructor, so the plugin's ConfigManager must exist before
     * this manager is built, because loadConfigValues uses it right away.
     */
    private final ConfigManager configManager;

    // Broadcast Sound Settings
    private boolean soundEnabled;
    private String soundName;
    private float soundVolume;
    private float soundPitch;
    /**
     * Stays null while sounds are disabled or the name did not resolve, and broadcastCommandAlert
     * checks for this before playing anything.
     */
    private Sound broadcastSound = null; // Cached Sound enum

    public AlertManager(OPLeaker plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        loadConfigValues(); // Load initial values
    }

    /** Loads or reloads the sound configuration */
    public void loadConfigValues() {
        this.soundEnabled = configManager.isBroadcastSoundEnabled();
        this.soundName = configManager.getBroadcastSoundName();
        this.soundVolume = configManager.getBroadcastSoundVolume();
        this.soundPitch = configManager.getBroadcastSoundPitch();

        // Runs after the four fields above are set, because resolving reads soundEnabled and
        // soundName.
        resolveSound(); // Cache the Sound object
    }

    /** Tries to find and cache the configured Sound */
    private void resolveSound() {
        if (!soundEnabled) {
            this.broadcastSound = null;
            return;
        }
        try {
            // Upper-casing lets a lower-case config value such as "block_note_block_pling" match
            // the enum constant.
            this.broadcastSound = Sound.valueOf(soundName.toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config.yml: '" + soundName + "'. Sound will not be played.");
            this.broadcastSound = null;
        } catch (NoSuchFieldError e) { // Sound not available on this server version
             plugin.getLogger().warning("Sound '" + soundName + "' not found on this server version. Sound will not be played.");
             this.broadcastSound = null;
        }
    }

    /** Sends an alert message and an optional sound to all online players */
    public void broadcastCommandAlert(String message) {
        // The message is sent as given, with no color translation or placeholder replacement here.
        Bukkit.broadcastMessage(message);

        if (soundEnabled && broadcastSound != null) {
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                // Each player gets their own try, so an error for one player does not stop the
                // sound for the remaining players.
                try {
                    onlinePlayer.playSound(onlinePlayer.getLocation(), broadcastSound, soundVolume, soundPitch);
                } catch (Exception e) {
                     plugin.getLogger().log(Level.SEVERE, "Error playing sound for player " + onlinePlayer.getName(), e);
                }
            }
        }
    }

    /** Sends a special item tagging alert */
    public void broadcastTaggedItemAlert(String playerName, String itemName, String actionType) {
        String alertMsgRaw = configManager.getTaggedItemAlertMessageFormat();
        // Color codes are translated before the placeholders are replaced, so a '&' inside a
        // player or item name stays literal text and is not turned into a color.
        String alertMsg = ChatColor.translateAlternateColorCodes('&', alertMsgRaw)
                .replace("%player%", playerName)
                .replace("%item%", itemName)
                .replace("%action%", actionType);

        Bukkit.broadcastMessage(alertMsg);
        // The console copy has its color codes stripped so it reads as plain text.
        plugin.getLogger().info("Global notification sent about tagged item: " + ChatColor.stripColor(alertMsg));
    }

    /** Sends a warning directly to the player affected */
    public void sendPlayerTaggedItemWarning(Player player, String itemName, String actionType) {
        String playerWarnMsgRaw = configManager.getPlayerWarningMessageFormat();
        // Null here means the configured warning was an empty string, and in that case nothing is
        // sent.
        if (playerWarnMsgRaw != null) {
            String playerWarnMsg = ChatColor.translateAlternateColorCodes('&', playerWarnMsgRaw)
                    .replace("%item%", itemName)
                    .replace("%action%", actionType);
            player.sendMessage(playerWarnMsg);
        }
    }

}
