package ua.telrevo.srestart;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Settings from plugins/ServerRestart/config.yml, written from the jar's default when missing.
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
        ServerRestart.plugin.reloadConfig();
        FileConfiguration config = ServerRestart.plugin.getConfig();
        cronTime = config.getString("cron");
        restartCommand = config.getString("command");
        notifySound = config.getString("notify.sound");
        notifyChatEnabled = config.getBoolean("notify.chat.enabled");
        notifyTitleEnabled = config.getBoolean("notify.title.enabled");
        ConfigurationSection chat = config.getConfigurationSection("notify.chat.periods");
        ConfigurationSection titles = config.getConfigurationSection("notify.title.periods");
        if (chat != null) for (String key : chat.getKeys(false)) {
            notifyChatPeriods.put(Integer.parseInt(key), String.join("\n", ServerRestart.color(chat.getStringList(key))));
        }
        if (titles != null) for (String key : titles.getKeys(false)) {
            TitleMessage message = new TitleMessage();
            message.title = ServerRestart.color(titles.getString(key + ".title"));
            message.subtitle = ServerRestart.color(titles.getString(key + ".subtitle"));
            message.fadeIn = titles.getInt(key + ".fade-in");
            message.stay = titles.getInt(key + ".stay");
            message.fadeOut = titles.getInt(key + ".fade-out");
            notifyTitlePeriods.put(Integer.parseInt(key), message);
        }
        try {
            // Parses the expression as Scheduler does, which throws when it can't.
            Scheduler.getDelayTicks(cronTime);
            valid = true;
        } catch (RuntimeException e) {
            ServerRestart.plugin.getLogger().warning("Invalid cron expression: " + cronTime);
        }
    }
}
