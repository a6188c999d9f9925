package org.bukkit.configuration.file;

import java.util.*;

import org.bukkit.configuration.ConfigurationSection;

/** Bukkit API stand-in: YAML that SnakeYAML read, keys as text; getKeys lists no deep keys. */
public abstract class FileConfiguration implements ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();

    protected FileConfiguration(Map<?, ?> yaml) {
        yaml.forEach((key, value) -> map.put(key.toString(), value instanceof Map<?, ?> section ? new FileConfiguration(section) {} : value));
    }

    private Object get(String path) {
        String[] keys = path.split("\\.", 2);
        Object value = map.get(keys[0]);
        return keys.length == 1 ? value : value instanceof FileConfiguration section ? section.get(keys[1]) : null;
    }

    public Set<String> getKeys(boolean deep) { return map.keySet(); }
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection section ? section : null; }
    public String getString(String path) { return get(path) == null ? null : get(path).toString(); }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }
    public int getInt(String path) { return get(path) instanceof Number value ? value.intValue() : 0; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) values.forEach(value -> list.add(value.toString()));
        return list;
    }
}
