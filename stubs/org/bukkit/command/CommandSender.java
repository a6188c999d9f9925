package org.bukkit.command;

/** Bukkit API stand-in. */
public interface CommandSender {
    void sendMessage(String message);
    /**
     * Bukkit declares hasPermission in Permissible, which its CommandSender extends; this stub
     * declares it on CommandSender directly.
     */
    boolean hasPermission(String name);
}
