package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.Yaml;

/** Bukkit API stand-in: it takes the description of the plug-in that the server is loading. */
public abstract class JavaPlugin implements Plugin {

    private final PluginDescriptionFile description = Bukkit.loading;
    private final File file = new File(Bukkit.folder, description.getName() + "/config.yml");
    private FileConfiguration config;

    public void onEnable() {}
    public void onDisable() {}
    public final PluginDescriptionFile getDescription() { return description; }
    public PluginCommand getCommand(String name) { return Bukkit.commands.get(name); }
    public Logger getLogger() { return Logger.getLogger(description.getName()); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        try (InputStream in = new FileInputStream(file)) {
            config = new FileConfiguration(new Yaml().load(in)) {};
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (!file.exists()) Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
