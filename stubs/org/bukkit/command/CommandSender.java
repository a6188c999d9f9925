package org.bukkit.command;

/** Bukkit API stand-in; Bukkit declares hasPermission in Permissible. */
public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String name);
}
