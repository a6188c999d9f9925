/*
 * Handles the plugin's command. After a permission check, no argument or "help" prints usage.
 * "reload" rebuilds the schedule from a fresh Config, and "info" shows Scheduler.nextTime. Unknown
 * subcommands send nothing but still return true, so Bukkit prints no usage text.
 */
package ua.telrevo.srestart;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("serverrestart.command")) {
            sender.sendMessage("§7[§fServerRestart§7] No permission!");
            return true;
        }

        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            String version = ServerRestart.plugin.getDescription().getVersion();
            String message = "§7[§fServerRestart§7] by §fPluginDev §7v§f" + version + "\n" +
                    "  §f/srt reload §7- reload configuration\n" +
                    "  §f/srt info §7- info about next restart";
            sender.sendMessage(message);
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "reload": {
                // Stop must come before start, because start replaces the task list; the old
                // schedule's tasks would otherwise keep running beside the new ones.
                Scheduler.stop();
                Scheduler.start(new Config());
                sender.sendMessage("§7[§fServerRestart§7] Configuration reloaded!");
                break;
            }
            case "info": {
                ZonedDateTime nextTime = Scheduler.nextTime;
                // nextTime is null after an invalid config; the "O" pattern letter prints the zone
                // offset such as GMT+2.
                String date = nextTime == null ? "none" : DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss (O)").format(nextTime);
                sender.sendMessage("§7[§fServerRestart§7] Next restart: §f" + date);
                break;
            }
        }
        return true;
    }
}
