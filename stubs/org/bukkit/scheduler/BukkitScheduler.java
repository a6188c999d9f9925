package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Bukkit API stand-in. */
public interface BukkitScheduler {
    /**
     * Bukkit's scheduler declares many more scheduling methods; this stub keeps only this
     * runTaskLater overload.
     */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
