package org.bukkit.plugin;

import java.util.Map;

/** Bukkit API stand-in over plugin.yml. */
public final class PluginDescriptionFile {

    private final Map<?, ?> yaml;

    public PluginDescriptionFile(Map<?, ?> yaml) { this.yaml = yaml; }
    public String getName() { return (String) yaml.get("name"); }
    public String getVersion() { return yaml.get("version").toString(); }
}
