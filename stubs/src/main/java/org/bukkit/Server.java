// Stand-in for a Minecraft server (Spigot or Paper), not the real one: loads plugins from their
// plugin.yml, calls events, dispatches commands and takes console commands from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ItemFactory itemFactory = new ItemFactory();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World("world");
    private final List<Player> players = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** A server in this folder; plugins' data folders lie in folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<Player> getOnlinePlayers() {
        // This is the live list, not a read-only view as on a Bukkit server.
        return players;
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** To every online player and the console. */
    public void broadcastMessage(String message) {
        players.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
    }

    /** Reads plugin.yml through the loader, creates its main class and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream pluginYml = Objects.requireNonNull(loader.getResourceAsStream("plugin.yml"), "plugin.yml")) {
            description = new PluginDescriptionFile(pluginYml);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugins.add(plugin);
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plugin. */
    public void shutdown() {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    /** An online player in world "world". */
    public Player addPlayer(String name, boolean op) {
        Player player = new Player(this, name, op, new Location(world, 0, 64, 0));
        players.add(player);
        return player;
    }

    /** A console line as typed: the command event, then, unless cancelled, dispatch without a leading "/". */
    public void consoleCommand(String line) {
        ServerCommandEvent event = new ServerCommandEvent(console, line);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            dispatchCommand(console, line.startsWith("/") ? line.substring(1) : line);
        }
    }

    /** Runs the plugin command the first word names; when its executor returns false, the sender gets its usage. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        // Only plugin commands are looked up, and only by name; Bukkit also finds aliases and
        // built-in commands, so list reports unknown here.
        PluginCommand command = plugins.stream().map(plugin -> plugin.getCommand(label))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        CommandExecutor executor = command.getExecutor();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // No permission declared in plugin.yml is checked before the executor runs, unlike Bukkit.
        if ((executor == null || !executor.onCommand(sender, command, label, args)) && !command.getUsage().isEmpty()) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    /** The start: each argument is a plugin jar; then each line of standard input is a console command until "stop". */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.loadPlugin(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            if (!line.isBlank()) {
                server.consoleCommand(line.trim());
            }
        }
        server.shutdown();
    }
}
