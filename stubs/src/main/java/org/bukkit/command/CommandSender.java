package org.bukkit.command;

/** Bukkit API stand-in; in Bukkit, Permissible declares hasPermission. */
public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String name);
}
