package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit API stand-in and server: main enables plugins/*.jar, ticks 20 times a second and runs
 * typed commands, "Alice: srt" as player Alice. Senders print to out.
 */
public final class Bukkit {

    public static PrintStream out = System.out;
    public static File folder = new File("plugins");
    public static PluginDescriptionFile loading;
    public static Map<String, PluginCommand> commands = new HashMap<>();
    static Map<String, Sender> players = new LinkedHashMap<>();
    static List<JavaPlugin> plugins = new ArrayList<>();
    static Map<Runnable, Long> tasks = new LinkedHashMap<>();
    static long ticks;

    record Sender(String name) implements ConsoleCommandSender, Player {
        public void sendMessage(String message) { out.println(name + message); }
        /**
         * Only the console, whose name is empty, has any permission, unlike Bukkit, where each
         * player's permissions come from the server.
         */
        public boolean hasPermission(String permission) { return name.isEmpty(); }
        /**
         * Always null, unlike a real player's location.
         */
        public Location getLocation() { return null; }
        /**
         * Ignores location, volume and pitch and only prints the sound name.
         */
        public void playSound(Location location, String sound, float volume, float pitch) { sendMessage("sound " + sound); }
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
        while (!plugins.isEmpty()) {
            Thread.sleep(50);
            while (input.ready()) run(input.readLine());
            tick();
        }
    }

    public static void join(String name) { players.put(name, new Sender(name + ": ")); }

    public static void enable(ClassLoader loader, URL pluginYml) throws Exception {
        Map<String, Object> yaml = new Yaml().load(pluginYml.openStream());
        loading = new PluginDescriptionFile(yaml);
        ((Map<String, Map<String, List<String>>>) yaml.get("commands")).forEach((name, keys) -> {
            commands.put(name, new PluginCommand());
            keys.getOrDefault("aliases", List.of()).forEach(alias -> commands.put(alias, commands.get(name)));
        });
        plugins.add((JavaPlugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance());
        plugins.get(plugins.size() - 1).onEnable();
    }

    public static void tick() {
        ticks++;
        for (Runnable task : new ArrayList<>(tasks.keySet()))
            if (tasks.getOrDefault(task, ticks + 1) <= ticks && tasks.remove(task) != null) task.run();
    }

    public static void run(String line) {
        String[] parts = line.split(": ", 2);
        Sender player = parts.length == 2 ? players.get(parts[0]) : null;
        dispatchCommand(player == null ? getConsoleSender() : player, player == null ? line : parts[1]);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        out.println("> " + commandLine);
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (words[0].matches("stop|restart")) {
            plugins.forEach(JavaPlugin::onDisable);
            plugins.clear();
        } else if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return true;
    }

    public static BukkitScheduler getScheduler() {
        return (plugin, run, delay) -> {
            // Tasks are keyed by their Runnable, so scheduling the same Runnable again replaces
            // its earlier delay, unlike Bukkit, where each call makes a separate task.
            tasks.put(run, ticks + delay);
            return () -> tasks.remove(run);
        };
    }

    public static Collection<? extends Player> getOnlinePlayers() { return players.values(); }
    public static ConsoleCommandSender getConsoleSender() { return new Sender(""); }
}
