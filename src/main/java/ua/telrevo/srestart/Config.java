/*
 * Loads the plug-in's settings once, in the constructor. If the data folder has no config.yml, the
 * bundled one is copied in first; the file is then parsed with SnakeYAML into public fields. Chat
 * lines and title texts are colour-converted with ServerRestart.color and stored under the integer
 * keys of chat-periods and title-periods. Last, the cron string is test-parsed through Scheduler:
 * valid becomes true only if that throws nothing, otherwise a warning is logged.
 */
package ua.telrevo.srestart;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Settings from plugins/ServerRestart/config.yml, read with the SnakeYAML that servers ship. */
public class Config {

    public boolean valid;
    public String cronTime;
    public String restartCommand;
    public String notifySound;
    public boolean notifyChatEnabled;
    public boolean notifyTitleEnabled;
    public Map<Integer, String> notifyChatPeriods = new HashMap<>();
    public Map<Integer, TitleMessage> notifyTitlePeriods = new HashMap<>();

    public static class TitleMessage {
        public String title;
        public String subtitle;
        public int fadeIn;
        public int stay;
        public int fadeOut;
    }

    public Config() {
        Path file = ServerRestart.plugin.getDataFolder().toPath().resolve("config.yml");
        Map<String, Object> config;
        try {
            Files.createDirectories(file.getParent());
            // The copy runs only when the file is missing, so an existing config is never
            // overwritten on reload.
            if (Files.notExists(file)) Files.copy(ServerRestart.class.getResourceAsStream("/config.yml"), file);
            config = new Yaml().load(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cronTime = (String) config.get("cron");
        restartCommand = (String) config.get("command");
        notifySound = (String) config.get("sound");
        // A missing key, or any value other than boolean true, leaves the flag false.
        notifyChatEnabled = Boolean.TRUE.equals(config.get("chat"));
        notifyTitleEnabled = Boolean.TRUE.equals(config.get("title"));
        ((Map<Integer, List<String>>) config.getOrDefault("chat-periods", Map.of())).forEach((seconds, lines) ->
                notifyChatPeriods.put(seconds, String.join("\n", ServerRestart.color(lines))));
        ((Map<Integer, Map<String, Object>>) config.getOrDefault("title-periods", Map.of())).forEach((seconds, section) -> {
            TitleMessage titleMessage = new TitleMessage();
            // Missing parts default to empty text and 0 ticks, so {stay: 9} gives an empty title
            // and subtitle with timings 0, 9, 0.
            titleMessage.title = ServerRestart.color((String) section.getOrDefault("title", ""));
            titleMessage.subtitle = ServerRestart.color((String) section.getOrDefault("subtitle", ""));
            titleMessage.fadeIn = (Integer) section.getOrDefault("fade-in", 0);
            titleMessage.stay = (Integer) section.getOrDefault("stay", 0);
            titleMessage.fadeOut = (Integer) section.getOrDefault("fade-out", 0);
            notifyTitlePeriods.put(seconds, titleMessage);
        });
        try {
            // Called only for its exception: a string it rejects, such as 'x', leaves valid false.
            Scheduler.getDelayTicks(cronTime);
            valid = true;
        } catch (RuntimeException e) {
            ServerRestart.plugin.getLogger().warning("Invalid cron expression: " + cronTime);
        }
    }
}
