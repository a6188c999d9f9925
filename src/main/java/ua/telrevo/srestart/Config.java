package ua.telrevo.srestart;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Settings from plugins/ServerRestart/config.yml, which the jar's default fills when missing. Each
 * new Config reads the file again, with the SnakeYAML that Bukkit servers ship.
 */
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
        ServerRestart.plugin.saveDefaultConfig();
        Object config;
        try (InputStream in = Files.newInputStream(new File(ServerRestart.plugin.getDataFolder(), "config.yml").toPath())) {
            config = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cronTime = get(config, "cron", null);
        restartCommand = get(config, "command", null);
        notifySound = get(config, "notify.sound", null);
        notifyChatEnabled = get(config, "notify.chat.enabled", false);
        notifyTitleEnabled = get(config, "notify.title.enabled", false);
        Map<Integer, List<String>> chat = get(config, "notify.chat.periods", Map.of());
        chat.forEach((seconds, lines) -> notifyChatPeriods.put(seconds, String.join("\n", ServerRestart.color(new ArrayList<>(lines)))));
        Map<Integer, Object> titles = get(config, "notify.title.periods", Map.of());
        titles.forEach((seconds, section) -> {
            TitleMessage titleMessage = new TitleMessage();
            titleMessage.title = ServerRestart.color(get(section, "title", ""));
            titleMessage.subtitle = ServerRestart.color(get(section, "subtitle", ""));
            titleMessage.fadeIn = get(section, "fade-in", 0);
            titleMessage.stay = get(section, "stay", 0);
            titleMessage.fadeOut = get(section, "fade-out", 0);
            notifyTitlePeriods.put(seconds, titleMessage);
        });
        try {
            // Scheduler's parse throws when the expression is missing or isn't Quartz cron.
            Scheduler.getDelayTicks(cronTime);
            valid = true;
        } catch (RuntimeException e) {
            ServerRestart.plugin.getLogger().warning("Invalid cron expression: " + cronTime);
        }
    }

    /** The value at the dotted path, or fallback where there is none. */
    @SuppressWarnings("unchecked")
    private static <T> T get(Object yaml, String path, T fallback) {
        for (String key : path.split("\\.")) {
            yaml = yaml instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return yaml == null ? fallback : (T) yaml;
    }
}
