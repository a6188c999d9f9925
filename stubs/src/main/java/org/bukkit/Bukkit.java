package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit API stand-in, and a stand-in server: main enables the plug-ins in plugins/, ticks their
 * tasks 20 times a second and runs each typed line as a command, "Alice: srt info" as that player.
 */
public final class Bukkit {

    public static PrintStream out = System.out;
    public static File folder = new File("plugins");
    public static PluginDescriptionFile loading;
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final Map<String, Sender> players = new LinkedHashMap<>();
    private static final List<JavaPlugin> plugins = new ArrayList<>();
    private static final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private static long ticks;

    /** The console, unnamed with every permission, or a player with none; each prints what it gets. */
    record Sender(String name) implements ConsoleCommandSender, Player {
        public void sendMessage(String message) {
            out.println(name + message.replace("\n", "\n" + name));
        }

        public boolean hasPermission(String permission) {
            return name.isEmpty();
        }

        public Location getLocation() {
            return new Location();
        }

        public void playSound(Location location, String sound, float volume, float pitch) {
            sendMessage("sound " + sound);
        }

        public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
            sendMessage("title " + title + " / " + subtitle + " " + fadeIn + " " + stay + " " + fadeOut);
        }
    }

    public static void main(String[] args) throws Exception {
        for (String name : args) join(name);
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Bukkit.class.getClassLoader());
            enable(loader, loader.findResource("plugin.yml"));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (long next = System.currentTimeMillis(); !plugins.isEmpty(); next += 50) {
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            while (input.ready()) run(input.readLine());
            tick(1);
        }
    }

    public static void join(String name) {
        players.put(name, new Sender(name + ": "));
    }

    @SuppressWarnings("unchecked")
    public static void enable(ClassLoader loader, URL pluginYml) throws Exception {
        Map<String, Object> yaml = new Yaml().load(pluginYml.openStream());
        loading = new PluginDescriptionFile(yaml);
        ((Map<String, Map<String, List<String>>>) yaml.get("commands")).forEach((name, keys) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            keys.getOrDefault("aliases", List.of()).forEach(alias -> commands.put(alias, command));
        });
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yaml.get("main").toString()).getConstructor().newInstance();
        plugins.add(plugin);
        plugin.onEnable();
    }

    public static void tick(long count) {
        for (long end = ticks + count; ticks < end; ) {
            ticks++;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                if (tasks.getOrDefault(task, ticks + 1) <= ticks) {
                    tasks.remove(task);
                    task.run();
                }
            }
        }
    }

    public static void run(String line) {
        String[] parts = line.split(": ", 2);
        Sender player = players.get(parts[0]);
        if (player != null && parts.length == 2) dispatch(player, parts[1]);
        else dispatch(new Sender(""), line);
    }

    /** Runs a command, its slash optional; stop and restart disable the plug-ins, ending the server. */
    private static boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        String label = words[0].toLowerCase();
        if (label.matches("stop|restart") && sender.hasPermission("bukkit.command." + label)) {
            out.println("Stopping the server");
            plugins.forEach(JavaPlugin::onDisable);
            plugins.clear();
        } else if (commands.containsKey(label)) {
            commands.get(label).execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        }
        return true;
    }

    public static BukkitScheduler getScheduler() {
        return (plugin, run, delay) -> {
            Runnable task = run::run;
            tasks.put(task, ticks + delay);
            return () -> tasks.remove(task);
        };
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        out.println("Issued server command: /" + commandLine);
        return dispatch(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return new Sender("");
    }
}
