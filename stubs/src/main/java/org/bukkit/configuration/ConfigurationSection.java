package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Bukkit API stand-in. */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    ConfigurationSection getConfigurationSection(String path);
    String getString(String path);
    boolean getBoolean(String path);
    int getInt(String path);
    List<String> getStringList(String path);
}
