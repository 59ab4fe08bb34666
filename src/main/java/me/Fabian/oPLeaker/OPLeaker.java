package me.Fabian.oPLeaker;

import java.util.Objects;

import me.Fabian.oPLeaker.commands.ReloadCommand;
import me.Fabian.oPLeaker.listeners.CommandListener;
import me.Fabian.oPLeaker.listeners.InventoryListener;
import me.Fabian.oPLeaker.managers.AlertManager;
import me.Fabian.oPLeaker.managers.ConfigManager;
import me.Fabian.oPLeaker.managers.LogManager;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class; one instance per server, reachable statically through getInstance once
 * onEnable has run and null again after onDisable.
 */
public final class OPLeaker extends JavaPlugin {

    private static OPLeaker instance;
    private ConfigManager configManager;
    private LogManager logManager;
    private AlertManager alertManager;
    private CommandListener commandListener;
    private InventoryListener inventoryListener;
    private NamespacedKey creativeItemTagKey;

    @Override
    public void onEnable() {
        instance = this;
        getLogger().info("OP-Leaker wird aktiviert!");

        // Manager initialisieren
        this.configManager = new ConfigManager(this);
        // All three managers are created before reloadPluginConfig below, which calls into each of
        // them, and before the listeners, whose constructors copy these references.
        this.logManager = new LogManager(this);
        this.alertManager = new AlertManager(this);

        // Konfiguration laden & Manager initialisieren (inkl. LogManager & AlertManager)
        reloadPluginConfig(); // Nutzt die Reload-Methode

        // NamespacedKey erstellen
        this.creativeItemTagKey = new NamespacedKey(this, "opleaker_creative_item");

        // Listener initialisieren
        this.commandListener = new CommandListener(this);
        // The key is created above this line because InventoryListener copies it once in its
        // constructor; created later, the listener would hold null.
        this.inventoryListener = new InventoryListener(this);

        // Listener registrieren
        getServer().getPluginManager().registerEvents(commandListener, this);
        getServer().getPluginManager().registerEvents(inventoryListener, this);

        // Befehle registrieren
        try {
            // getCommand returns null when the command is missing from plugin.yml; the resulting
            // exception is logged and enabling continues without the command.
            Objects.requireNonNull(this.getCommand("opleaker"), "Command 'opleaker' is not registered in plugin.yml!")
                    .setExecutor(new ReloadCommand(this));
        } catch (NullPointerException e) {
            getLogger().severe("Fehler beim Registrieren des /opleaker Befehls: " + e.getMessage());
        }

        getLogger().info("OP-Leaker wurde erfolgreich aktiviert und überwacht Aktionen.");
    }

    @Override
    public void onDisable() {
        getLogger().info("OP-Leaker wird deaktiviert.");
        // Ressourcen freigeben
        logManager = null;
        configManager = null;
        alertManager = null;
        commandListener = null;
        inventoryListener = null;
        instance = null;
    }

    /**
     * Lädt die Konfiguration neu und initialisiert alle relevanten Manager neu.
     */
    public void reloadPluginConfig() {
        getLogger().info("Lade Konfiguration neu...");
        configManager.reloadConfig();
        // Initialisiere LogManager neu
        logManager.initialize();
        // Lade AlertManager Konfiguration neu
        alertManager.loadConfigValues();
        // Lade CommandListener's gecachte Befehle neu (falls Listener vorhanden)
        if (commandListener != null) {
            commandListener.loadMonitoredCommands();
        } else {
            // On the first call from onEnable the listeners do not exist yet, so this branch is
            // taken; CommandListener loads its sets in its own constructor instead.
            getLogger().warning("CommandListener war null während des Reloads (passiert normalerweise nur beim ersten Start).");
        }
        if (inventoryListener != null) {
        }
        getLogger().info("Konfiguration erfolgreich neu geladen.");
    }
    // --- Getter ---
    public static OPLeaker getInstance() { return instance; }
    public ConfigManager getConfigManager() { return configManager; }
    public LogManager getLogManager() { return logManager; }
    public AlertManager getAlertManager() { return alertManager; }
    public NamespacedKey getCreativeItemTagKey() { return creativeItemTagKey; }
}
