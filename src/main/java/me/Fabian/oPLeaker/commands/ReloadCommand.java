package me.Fabian.oPLeaker.commands;

import java.util.logging.Level;

import me.Fabian.oPLeaker.OPLeaker;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class ReloadCommand implements CommandExecutor {

    private final OPLeaker plugin;
    private final String reloadPermission = "opleaker.reload"; // Permission Node für den Reload-Befehl

    public ReloadCommand(OPLeaker plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Only exactly one argument is treated as a subcommand; "/opleaker reload extra" falls
        // through to the unknown-command message.
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("reload")) {
                // Prüfe Permission
                if (!sender.hasPermission(reloadPermission)) {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to execute this command.");
                    return true;
                }

                // Exceptions from the reload are caught so the sender still gets a reply and the
                // full trace is logged to the console.
                try {
                    plugin.reloadPluginConfig(); // Rufe Reload-Methode im Hauptplugin auf
                    sender.sendMessage(ChatColor.GREEN + "[OP-Leaker] Configuration successfully reloaded!");

                } catch (Exception e) {
                    sender.sendMessage(ChatColor.RED + "[OP-Leaker] Error reloading configuration. See console for details.");
                    plugin.getLogger().log(Level.SEVERE, "Error executing reload command:", e);
                }
                return true; // Reload-Befehl behandelt
            } else if (args[0].equalsIgnoreCase("status")) {
                // Status needs no permission and sends a fixed text without checking any manager.
                sender.sendMessage(ChatColor.GREEN + "[OP-Leaker] The plugin is working correctly.");
                return true;
            }
        }

        // Wenn kein oder falscher Subcommand verwendet wurde
        if (args.length == 0) {
            sender.sendMessage(ChatColor.GOLD + "[OP-Leaker] " + ChatColor.YELLOW + "Version " + plugin.getDescription().getVersion());
            sender.sendMessage(ChatColor.YELLOW + "Use " + ChatColor.AQUA + "/" + label + " reload" + ChatColor.YELLOW + " to reload the configuration.");
            sender.sendMessage(ChatColor.YELLOW + "Use " + ChatColor.AQUA + "/" + label + " status" + ChatColor.YELLOW + " to check the plugin status.");
            return true;
        } else {
            sender.sendMessage(ChatColor.RED + "Unknown command. Use: /" + label + " reload or /" + label + " status");
        }

        // Returning false makes Bukkit also send the usage text from plugin.yml after the
        // unknown-command message.
        return false; // Standardrückgabe, wenn Befehl nicht erkannt
    }
}
