// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's values, read by dotted paths into nested sections, with the bundled file as defaults. */
public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /** The YAML document as a map; an absent stream or an empty document gives an empty one. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parse(InputStream in) {
        Object loaded = in == null ? null : new Yaml().load(in);
        return loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
    }

    /**
     * Only the file's values are read: unlike Bukkit, a missing key does not fall back to the
     * defaults.
     */
    private Object get(String path) {
        Object node = values;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) {
                return null;
            }
            node = section.get(part);
        }
        return node;
    }

    public List<String> getStringList(String path) {
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    public Options options() {
        return new Options();
    }

    /** Writes the values; with copyDefaults on, each default key the values lack is added first. */
    public void save(File file) throws IOException {
        if (copyDefaults) {
            addMissing(values, defaults);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static void addMissing(Map<String, Object> target, Map<String, Object> source) {
        source.forEach((key, value) -> {
            Object present = target.get(key);
            if (!target.containsKey(key)) {
                target.put(key, value);
            } else if (present instanceof Map && value instanceof Map) {
                addMissing((Map<String, Object>) present, (Map<String, Object>) value);
            }
        });
    }

    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
