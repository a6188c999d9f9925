package ua.telrevo.srestart;

/** bStats stand-in: sends nothing. */
public class Metrics {
    public Metrics(org.bukkit.plugin.java.JavaPlugin plugin) {}
}
