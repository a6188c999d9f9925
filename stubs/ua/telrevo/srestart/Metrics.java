package ua.telrevo.srestart;

import org.bukkit.plugin.java.JavaPlugin;

/** bStats stand-in: sends nothing. */
public class Metrics {
    public Metrics(JavaPlugin plugin) {}
}
