package org.bukkit.potion;

/**
 * Stand-in for a potion effect: its type, duration in ticks and amplifier.
 */
public class PotionEffect {

    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(final PotionEffectType type, final int duration, final int amplifier) {
        // Unlike Bukkit, which rejects a null type, this stub accepts one.
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return this.type + " for " + this.duration + " ticks, amplifier " + this.amplifier;
    }
}
