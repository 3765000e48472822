package online.evsavel.litevote.model;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * What one reward file gives. A part whose section is absent stays null and is skipped when the
 * reward is applied.
 */
public class Reward {

    private final String name;
    public Double money;
    public List<String> console;
    public List<String> player;
    public PlaySound playSound;
    public List<PotionEffect> potionEffects;
    /** Console commands that give the items. */
    public List<String> giveItems;

    public Reward(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The lists "console" and "player" of the "commands" section.
     */
    public void parseCommands(final ConfigurationSection section) {
        if (section == null) {
            return;
        }
        // getStringList gives an empty list for a missing key, so a "commands" section without
        // "player" leaves an empty list, not null.
        this.console = section.getStringList("console");
        this.player = section.getStringList("player");
    }

    /**
     * The "play-sound" section: sound, volume and pitch.
     */
    public void parseSound(final ConfigurationSection section) {
        if (section == null) {
            return;
        }
        // An unknown sound name throws IllegalArgumentException, and a missing one throws
        // NullPointerException. A missing volume or pitch reads as 0.
        this.playSound = new PlaySound(Sound.valueOf(section.getString("sound")),
            (float) section.getDouble("volume"), (float) section.getDouble("pitch"));
    }

    /**
     * The "potion-effects" section: each effect name with its duration in ticks and amplifier.
     */
    public void parsePotionEffects(final ConfigurationSection section) {
        if (section == null) {
            return;
        }
        this.potionEffects = new ArrayList<>();
        // Each top-level key is an effect name, for example SPEED with duration 600 (ticks, so 30
        // seconds at 20 ticks a second) and amplifier 1.
        section.getKeys(false).forEach(effect -> this.potionEffects.add(new PotionEffect(
            PotionEffectType.getByName(effect), section.getInt(effect + ".duration"),
            section.getInt(effect + ".amplifier"))));
    }

    /**
     * The "items" section: each item with its amount, given to %player% by a console command.
     */
    public void parseItems(final ConfigurationSection section) {
        if (section == null) {
            return;
        }
        this.giveItems = new ArrayList<>();
        // "diamond: 1" becomes "give %player% diamond 1"; the player's name is filled in when the
        // reward is applied.
        section.getKeys(false).forEach(item ->
            this.giveItems.add("give %player% " + item + " " + section.getInt(item)));
    }

    /**
     * A sound played to the player where they stand.
     */
    public static class PlaySound {

        public final Sound sound;
        public final float volume;
        public final float pitch;

        public PlaySound(final Sound sound, final float volume, final float pitch) {
            this.sound = sound;
            this.volume = volume;
            this.pitch = pitch;
        }
    }
}
