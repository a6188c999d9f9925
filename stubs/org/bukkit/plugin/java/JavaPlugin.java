package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.*;

/** Bukkit API stand-in. */
public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description = Bukkit.loading;

    public void onEnable() {}
    public void onDisable() {}
    public final PluginDescriptionFile getDescription() { return description; }
    public PluginCommand getCommand(String name) { return Bukkit.commands.get(name); }
    /**
     * A plain JDK logger, unlike Bukkit's plugin logger, which prefixes each record with the
     * plugin name.
     */
    public Logger getLogger() { return Logger.getLogger(description.getName()); }
    public File getDataFolder() { return new File(Bukkit.folder, description.getName()); }
}
