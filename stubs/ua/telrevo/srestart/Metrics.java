package ua.telrevo.srestart;

import org.bukkit.plugin.java.JavaPlugin;

/** bStats usage-statistics stand-in: it sends nothing. */
public class Metrics {

    public Metrics(JavaPlugin plugin) {
    }
}
