package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.*;

/** Bukkit API stand-in for the plug-in that the stand-in server is loading. */
public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description = Bukkit.loading;

    public void onEnable() {}
    public void onDisable() {}
    public final PluginDescriptionFile getDescription() { return description; }
    public PluginCommand getCommand(String name) { return Bukkit.commands.get(name); }
    public Logger getLogger() { return Logger.getLogger(description.getName()); }
    public File getDataFolder() { return new File(Bukkit.folder, description.getName()); }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (!file.exists()) Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
