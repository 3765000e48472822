/*
 * Holds named rewards and applies them to a player. applyRewards on a set hands each reward to the
 * single-reward overload. That overload grants each part that is not null: money, console
 * commands, player commands, a sound, potion effects and item-giving commands, in that order.
 */
package online.evsavel.litevote.model;

import java.io.File;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.io.RewardStorage;
import online.evsavel.litevote.util.PlaceholderFilter;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class RewardManager {

    public final File dataFolder;
    /**
     * Looked up by name from MilestoneHandler.init; RewardStorage is handed this manager at
     * construction.
     */
    private final Map<String, Reward> rewardMap = new ConcurrentHashMap<>();
    private final LiteVote plugin;
    private final RewardStorage rewardStorage;

    public RewardManager(final LiteVote plugin) {
        this.plugin = plugin;
        this.dataFolder = plugin.getDataFolder();
        this.rewardStorage = new RewardStorage(this);
    }

    public Map<String, Reward> getRewardMap() {
        return this.rewardMap;
    }

    public void applyRewards(final Player player, final Set<Reward> rewards) {
        rewards.forEach(reward -> {
            applyRewards(player, reward);
        });
    }

    /**
     * Resolves placeholders in command text for the given player before dispatch.
     */
    private String filter(final Player player, String text) {
        return PlaceholderFilter.filter(player, text);
    }

    void applyRewards(final Player player, final Reward reward) {
        final ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
        Optional.ofNullable(reward.money).ifPresent(money -> {
            // Money is only deposited when setupEconomy returns true; otherwise that part is
            // skipped and the remaining parts still run.
            if (this.plugin.setupEconomy()) {
                plugin.getEconomy().depositPlayer(player, money);
            }
        });
        Optional.ofNullable(reward.console).ifPresent(cCmd ->
            cCmd.forEach(command -> {
                // Console commands run as the console sender, while the player commands below run
                // as the player and so are limited by that player's permissions.
                Bukkit.dispatchCommand(console, filter(player, command));
        }));
        Optional.ofNullable(reward.player).ifPresent(pCmd ->
            pCmd.forEach(command -> {
                Bukkit.dispatchCommand(player, filter(player, command));
            }));
        Optional.ofNullable(reward.playSound).ifPresent(sound ->
            player.playSound(player.getLocation(), sound.sound, sound.volume, sound.pitch));
        Optional.ofNullable(reward.potionEffects).ifPresent(player::addPotionEffects);
        Optional.ofNullable(reward.giveItems).ifPresent(giveItems -> {
            giveItems.forEach(command -> {
                // Item grants are console commands too, filtered the same way.
                Bukkit.dispatchCommand(console, filter(player, command));
            });
        });
    }
}
