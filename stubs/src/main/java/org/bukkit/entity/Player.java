package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

/**
 * Stand-in for a player: what it is sent, hears and gets is printed by the stand-in server. Its
 * UUID is the one an offline-mode server gives that name.
 */
public class Player implements LivingEntity, OfflinePlayer, CommandSender {

    private final String name;
    private final UUID uuid;

    public Player(final String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public UUID getUniqueId() {
        return this.uuid;
    }

    /**
     * A new empty Location on each call, not the player's position.
     */
    public Location getLocation() {
        return new Location();
    }

    @Override
    public void sendMessage(final String message) {
        Bukkit.getServer().print("[to " + this.name + "] " + message);
    }

    /**
     * The location is ignored, while Bukkit plays the sound at it.
     */
    public void playSound(final Location location, final Sound sound, final float volume, final float pitch) {
        Bukkit.getServer().print("[sound] " + this.name + " hears " + sound + " volume " + volume + " pitch " + pitch);
    }

    @Override
    public boolean addPotionEffects(final Collection<PotionEffect> effects) {
        effects.forEach(effect -> Bukkit.getServer().print("[effect] " + this.name + " gets " + effect));
        return true;
    }
}
