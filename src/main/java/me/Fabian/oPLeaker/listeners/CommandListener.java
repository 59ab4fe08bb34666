package me.Fabian.oPLeaker.listeners;

import java.util.Set;

import me.Fabian.oPLeaker.OPLeaker;
import me.Fabian.oPLeaker.managers.AlertManager;
import me.Fabian.oPLeaker.managers.ConfigManager;
import me.Fabian.oPLeaker.managers.LogManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

/**
 * Logs every command from OPs and the console, and alerts only for labels listed in the
 * configuration.
 */
public class CommandListener implements Listener {

    private final OPLeaker plugin;
    private final ConfigManager configManager;
    private final LogManager logManager;
    private final AlertManager alertManager;
    // Gecachte Befehlslisten aus der Konfiguration
    private Set<String> monitoredOpCommands;
    private Set<String> monitoredConsoleCommands;

    public CommandListener(OPLeaker plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.logManager = plugin.getLogManager();
        this.alertManager = plugin.getAlertManager();
        loadMonitoredCommands(); // Initial laden
    }

    /**
     * Lädt die überwachten Befehle aus der Konfiguration neu.
     */
    public void loadMonitoredCommands() {
        // The sets are replaced as a whole on each reload. Labels are lowercased before lookup, so
        // only lowercase entries in these sets can ever match.
        this.monitoredOpCommands = configManager.getMonitoredOpCommands();
        this.monitoredConsoleCommands = configManager.getMonitoredConsoleCommands();
        plugin.getLogger().info("Reloaded monitored OP commands: " + String.join(", ", monitoredOpCommands));
        plugin.getLogger().info("Reloaded monitored console commands: " + String.join(", ", monitoredConsoleCommands));
    }


    /**
     * MONITOR with ignoreCancelled means this runs after all other handlers and only commands
     * nobody cancelled are logged.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();

        // Nur OPs überwachen
        if (!player.isOp()) {
            return;
        }

        String fullCommand = event.getMessage(); // z.B. "/ban player reason"
        // Only the first word is the label, e.g. "/Ban Steve spam" gives "/Ban", then "ban" once
        // the slash is removed and the case lowered.
        String commandLabel = fullCommand.split(" ")[0]; // z.B. "/ban"

        // Normalisiere das Label (entferne '/' und mache es lowercase für den Check)
        if (commandLabel.startsWith("/")) {
            commandLabel = commandLabel.substring(1);
        }
        commandLabel = commandLabel.toLowerCase();


        // 1. Alle OP-Befehle loggen
        logManager.logOpCommand(player.getName(), fullCommand);

        // 2. Prüfen, ob der Befehl global überwacht werden soll
        if (monitoredOpCommands.contains(commandLabel)) {
            // Konstruiere die Nachricht
            String broadcastMessage = ChatColor.RED + "[OP-Leaker] " +
                    ChatColor.YELLOW + player.getName() +
                    ChatColor.GRAY + " used command: " +
                    ChatColor.RED + fullCommand; // Zeige den vollen Befehl

            // Sende Alert via AlertManager
            alertManager.broadcastCommandAlert(broadcastMessage);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onServerCommand(ServerCommandEvent event) {
        CommandSender sender = event.getSender();

        // Nur Konsolenbefehle überwachen
        if (!(sender instanceof ConsoleCommandSender)) {
            // Command blocks and other non-console senders are skipped.
            return;
        }

        String fullCommand = event.getCommand(); // z.B. "op newAdmin"
        // As for players, a leading slash is dropped, so "/op Steve" and "op Steve" both give "op".
        String commandLabel = fullCommand.split(" ")[0].toLowerCase().replaceFirst("^/", ""); // z.B. "op"

        // Logge alle Konsolenbefehle
        logManager.logConsoleCommand(fullCommand);

        // Prüfen, ob der Befehl überwacht werden soll
        if (monitoredConsoleCommands.contains(commandLabel)) {
            // Konstruiere die Nachricht
            String broadcastMessage = ChatColor.RED + "[OP-Leaker] " +
                    ChatColor.AQUA + "Console" + // Hervorheben, dass es die Konsole ist
                    ChatColor.GRAY + " used command: " +
                    ChatColor.RED + fullCommand; // Zeige den vollen Befehl

            // Sende Alert via AlertManager
            alertManager.broadcastCommandAlert(broadcastMessage);
        }
    }
}
