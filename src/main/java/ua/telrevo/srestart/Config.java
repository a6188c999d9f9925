package ua.telrevo.srestart;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Settings from plugins/ServerRestart/config.yml, which the jar's default fills when missing; each
 * new Config reads the file again.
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
        if (chat != null) {
            for (String key : chat.getKeys(false)) {
                notifyChatPeriods.put(Integer.parseInt(key), String.join("\n", ServerRestart.color(chat.getStringList(key))));
            }
        }
        if (titles != null) {
            for (String key : titles.getKeys(false)) {
                TitleMessage titleMessage = new TitleMessage();
                titleMessage.title = ServerRestart.color(titles.getString(key + ".title"));
                titleMessage.subtitle = ServerRestart.color(titles.getString(key + ".subtitle"));
                titleMessage.fadeIn = titles.getInt(key + ".fade-in");
                titleMessage.stay = titles.getInt(key + ".stay");
                titleMessage.fadeOut = titles.getInt(key + ".fade-out");
                notifyTitlePeriods.put(Integer.parseInt(key), titleMessage);
            }
        }
        try {
            // Parses the cron expression as Scheduler will; it throws if it can't.
            Scheduler.getDelayTicks(cronTime);
            valid = true;
        } catch (RuntimeException e) {
            ServerRestart.plugin.getLogger().warning("Invalid cron expression: " + cronTime);
        }
    }
}
