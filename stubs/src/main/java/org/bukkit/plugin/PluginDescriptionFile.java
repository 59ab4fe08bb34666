// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

/** What plugin.yml says: name, version, main class and each command with its usage. */
public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, String> commandUsages = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream pluginYml) {
        Map<String, Object> yml = FileConfiguration.parse(pluginYml);
        this.name = String.valueOf(yml.get("name"));
        this.version = String.valueOf(yml.get("version"));
        this.main = String.valueOf(yml.get("main"));
        if (yml.get("commands") instanceof Map<?, ?> commands) {
            commands.forEach((command, settings) -> commandUsages.put(String.valueOf(command),
                    settings instanceof Map<?, ?> map && map.get("usage") != null ? String.valueOf(map.get("usage")) : ""));
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, String> getCommandUsages() {
        return commandUsages;
    }
}
