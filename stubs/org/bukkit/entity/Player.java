/*
 * Unlike Bukkit, where Player also extends HumanEntity and OfflinePlayer, this stub's Player
 * extends only CommandSender.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Bukkit API stand-in. */
public interface Player extends CommandSender {
    Location getLocation();
    void playSound(Location location, String sound, float volume, float pitch);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
