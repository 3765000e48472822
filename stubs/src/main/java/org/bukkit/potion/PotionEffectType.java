package org.bukkit.potion;

/**
 * Stand-in for the kinds of potion effect: a few of them.
 */
public enum PotionEffectType {
    SPEED,
    JUMP,
    REGENERATION,
    NIGHT_VISION;

    /**
     * The type of that name, whatever its case, or null.
     */
    public static PotionEffectType getByName(final String name) {
        // A null name gives null here; Bukkit throws.
        for (final PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
