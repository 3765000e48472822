package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Vault's economy service: pays money into a player's balance.
 */
public interface Economy {

    /**
     * Returns nothing in this stub, unlike Vault, whose depositPlayer returns an EconomyResponse.
     */
    void depositPlayer(OfflinePlayer player, double amount);
}
