/*
 * Maps milestone vote counts to reward lists read from milestones.yml and pays them out. The map
 * is filled once at construction from the reward manager's named rewards. applyReward pays the
 * milestone matching a user's current count and marks it claimed, and addUnclaimed records a
 * configured milestone as owed to an offline user. applyUnclaimedRewards later pays every owed
 * milestone the user has reached.
 */
package online.evsavel.litevote.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import online.evsavel.litevote.LiteVote;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MilestoneHandler {

    private final LiteVote plugin;
    private final RewardManager rewardManager;
    /**
     * A number absent here has no rewards; every other method checks this through hasMilestone
     * before paying or recording anything.
     */
    private final Map<Integer, List<Reward>> milestoneMap = new ConcurrentHashMap<>();

    public MilestoneHandler(final LiteVote plugin) {
        this.plugin = plugin;
        this.rewardManager = this.plugin.getRewardManager();
        init();
    }

    public void init() {
        final File milestoneFile = new File(plugin.getDataFolder() + File.separator + "milestones.yml");
        // Without milestones.yml the map stays empty, so no milestone is ever paid or recorded.
        if (!milestoneFile.exists()) {
            return;
        }
        final YamlConfiguration parser = YamlConfiguration.loadConfiguration(milestoneFile);
        parser.getKeys(false).forEach(number -> {
            // Each top-level key must be an integer; a key such as "ten" makes parseInt throw
            // NumberFormatException.
            final int milestone = Integer.parseInt(number);
            final List<Reward> rewardList = new ArrayList<>();
            final List<String> rewards = parser.getStringList(number + ".rewards");
            rewards.forEach(reward -> {
                // Names not already in the reward manager's map are skipped, so rewards must be
                // loaded before this runs.
                if (rewardManager.getRewardMap().containsKey(reward)) {
                    rewardList.add(rewardManager.getRewardMap().get(reward));
                }
            });
            // put replaces any list already stored for the same number.
            milestoneMap.put(milestone, rewardList);
        });
    }

    private boolean hasMilestone(final int milestone) {
        return milestoneMap.containsKey(milestone);
    }

    public void addUnclaimed(final User user, final int milestone) {
        if (hasMilestone(milestone)) {
            user.claimedMilestones.put(milestone, false);
        }
    }

    public void applyUnclaimedRewards(final Player player, final User user) {
        user.claimedMilestones.forEach((milestone, claimed) -> {
            // Owed milestones above the current count are skipped; for example, at 7 votes with 5
            // and 10 owed, only 5 is paid and set to true.
            if (!(user.milestone >= milestone)) {
                return;
            }
            if (!claimed) {
                if (!hasMilestone(milestone)) {
                    return;
                }
                final List<Reward> rewardList = milestoneMap.get(milestone);
                rewardList.forEach(reward -> {
                    rewardManager.applyRewards(player, reward);
                });
                if (user.claimedMilestones.containsKey(milestone)) {
                    user.claimedMilestones.replace(milestone, true);
                }
            }
        });
    }

    public void applyReward(final Player player, final User user) {
        final int milestone = user.milestone;
        // Only an exact match pays: with a milestone at 10, the vote reaching 10 pays it and the
        // vote reaching 11 pays nothing.
        if (!hasMilestone(user.milestone)) {
            return;
        }
        final List<Reward> rewardList = milestoneMap.get(milestone);
        rewardList.forEach(reward -> {
            rewardManager.applyRewards(player, reward);
        });
        // Either branch leaves the entry set to true.
        if (user.claimedMilestones.containsKey(milestone)) {
            user.claimedMilestones.replace(milestone, true);
        } else {
            user.claimedMilestones.put(milestone, true);
        }
    }
}
