/*
 * Serves as the plugin entry point. On enable it publishes its instance statically, starts
 * metrics, registers the command handler and schedules a restart from a new Config. On disable it
 * cancels the pending scheduled tasks.
 */
package ua.telrevo.srestart;

import java.util.List;
import java.util.ListIterator;

import org.bukkit.plugin.java.JavaPlugin;

public class ServerRestart extends JavaPlugin {

    public static ServerRestart plugin;

    @Override
    public void onEnable() {
        // This must run before Scheduler.start, which passes this instance to Bukkit as the owner
        // of each task.
        ServerRestart.plugin = this;

        new Metrics(this);

        getCommand("serverrestart").setExecutor(new CommandHandler());

        Scheduler.start(new Config());
    }

    @Override
    public void onDisable() {
        Scheduler.stop();
    }

    public static String color(String line) {
        // Converts '&' colour codes to the '§' prefix that the game uses for formatting.
        return line.replace('&','§');
    }

    public static List<String> color(List<String> lines) {
        // Rewrites the list in place and returns the same list, so the list must support set().
        ListIterator<String> it = lines.listIterator();
        while (it.hasNext()) {
            it.set(color(it.next()));
        }
        return lines;
    }
}
