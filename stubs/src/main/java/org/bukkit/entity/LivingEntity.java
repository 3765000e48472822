package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

/**
 * Stand-in for a living entity: it takes potion effects.
 */
public interface LivingEntity {

    boolean addPotionEffects(Collection<PotionEffect> effects);
}
