package org.bukkit.plugin;

import java.util.Map;

/** Bukkit API stand-in over plugin.yml. */
public record PluginDescriptionFile(Map<?, ?> yaml) {
    /**
     * Returns whatever the map holds, null if absent, unlike Bukkit, which rejects a plugin.yml
     * without a valid name.
     */
    public String getName() { return (String) yaml.get("name"); }
    public String getVersion() { return yaml.get("version").toString(); }
}
