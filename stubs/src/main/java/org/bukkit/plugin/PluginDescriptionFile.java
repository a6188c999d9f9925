package org.bukkit.plugin;

import java.util.Map;

/** Bukkit API stand-in: the name and version from plugin.yml. */
public final class PluginDescriptionFile {

    private final Map<?, ?> yaml;

    public PluginDescriptionFile(Map<?, ?> yaml) { this.yaml = yaml; }
    public String getName() { return yaml.get("name").toString(); }
    public String getVersion() { return yaml.get("version").toString(); }
}
