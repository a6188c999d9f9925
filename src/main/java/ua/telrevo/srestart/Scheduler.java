/*
 * Computes how long until the next firing of a Quartz-style cron expression and queues Bukkit
 * tasks against that moment: chat and title warnings that fire a set number of seconds before it,
 * and a final console command. Every task goes into a static list so stop() can cancel the pending
 * ones. nextTime is written as a side effect of getDelayTicks.
 */
package ua.telrevo.srestart;

import com.cronutils.model.Cron;
import com.cronutils.model.CronType;
import com.cronutils.model.definition.CronDefinition;
import com.cronutils.model.definition.CronDefinitionBuilder;
import com.cronutils.model.time.ExecutionTime;
import com.cronutils.parser.CronParser;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps the tasks of the current schedule so stop() can cancel them. nextTime holds the restart
 * time scheduled, or null if none.
 */
public class Scheduler {

    private static List<BukkitTask> tasks = new ArrayList<>();
    public static ZonedDateTime nextTime;

    /**
     * Schedule server restart and notifications
     *
     * @param config Config
     */
    public static void start(Config config) {

        // An invalid config clears nextTime and schedules nothing, so no restart is pending.
        if (!config.valid) { nextTime = null; return; }

        long delayTicks = getDelayTicks(config.cronTime);

        tasks = new ArrayList<>();

        // Schedule notifications
        if (config.notifyChatEnabled) {
            for (Map.Entry<Integer, String> mapEntry : config.notifyChatPeriods.entrySet()) {
                // The map key is seconds before the restart, and Bukkit counts 20 ticks per
                // second. For example, with delayTicks 12000 (ten minutes) and key 60, the warning
                // fires at tick 10800.
                long delay = delayTicks - mapEntry.getKey() * 20;
                String message = mapEntry.getValue();
                // A lead time longer than the time left gives zero or a negative delay, which is
                // raised to one tick so the warning fires at once.
                if (delay < 1) delay = 1;
                tasks.add(Bukkit.getScheduler().runTaskLater(ServerRestart.plugin, () -> {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendMessage(message);
                        if (config.notifySound != null) {
                            player.playSound(player.getLocation(), config.notifySound, 1.0f, 1.0f);
                        }
                    }
                }, delay));
            }
        }
        if (config.notifyTitleEnabled) {
            for (Map.Entry<Integer, Config.TitleMessage> mapEntry : config.notifyTitlePeriods.entrySet()) {
                long delay = delayTicks - mapEntry.getKey() * 20;
                Config.TitleMessage titleMessage = mapEntry.getValue();
                if (delay < 1) delay = 1;
                tasks.add(Bukkit.getScheduler().runTaskLater(ServerRestart.plugin, () -> {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendTitle(titleMessage.title, titleMessage.subtitle, titleMessage.fadeIn, titleMessage.stay, titleMessage.fadeOut);
                        // The sound is skipped when a chat warning with the same number of seconds
                        // is enabled, because that task already plays it.
                        if (!config.notifyChatEnabled || !config.notifyChatPeriods.containsKey(mapEntry.getKey())) {
                            if (config.notifySound != null) {
                                player.playSound(player.getLocation(), config.notifySound, 1.0f, 1.0f);
                            }
                        }
                    }
                }, delay));
            }
        }
        // Schedule restart command
        tasks.add(Bukkit.getScheduler().runTaskLater(ServerRestart.plugin, () -> {
            // The command runs as the console, so it does not depend on any player's permissions.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), config.restartCommand);
        }, delayTicks));
    }

    /**
     * Stop all scheduled operations
     */
    public static void stop() {
        for (BukkitTask task : tasks) {
            task.cancel();
        }
    }

    /**
     * Get delay in ticks from now to cron time
     *
     * @param cronTime String
     * @return long
     */
    public static long getDelayTicks(String cronTime) {
        CronDefinition definition = CronDefinitionBuilder.instanceDefinitionFor(CronType.QUARTZ);
        Cron cron = new CronParser(definition).parse(cronTime);
        // nextExecution returns an Optional, and get() throws if the expression has no future
        // firing.
        nextTime = ExecutionTime.forCron(cron).nextExecution(ZonedDateTime.now()).get();
        // The difference is in whole seconds, multiplied by 20. A firing 300 seconds away gives
        // 6000 ticks.
        return (nextTime.toEpochSecond() - (System.currentTimeMillis() / 1000)) * 20;
    }
}
