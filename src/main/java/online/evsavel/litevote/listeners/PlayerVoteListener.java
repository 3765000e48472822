/*
 * Handles Votifier vote events by wrapping each vote in a VoteTask, running it at once and
 * crediting it to the voter's user record. A vote from an unknown service or with an empty
 * username is dropped. Otherwise the voter's totals, milestone count and points each go up by one.
 * Rewards are applied when the voter is online, or recorded as owed when offline, and a save
 * through the user manager's storage is then scheduled.
 */
package online.evsavel.litevote.listeners;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.util.ArrayDeque;
import java.util.Optional;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.model.MilestoneHandler;
import online.evsavel.litevote.model.RewardManager;
import online.evsavel.litevote.model.User;
import online.evsavel.litevote.model.UserManager;
import online.evsavel.litevote.model.VoteManager;
import online.evsavel.litevote.model.VoteSite;
import online.evsavel.litevote.util.PlayerUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PlayerVoteListener implements Listener {

    private final LiteVote plugin;
    private final UserManager userManager;
    private final VoteManager voteManager;
    private final MilestoneHandler milestoneHandler;
    private final RewardManager rewardManager;

    /**
     * Each vote is queued and run right away; removeLast then drops it, even where it threw, so
     * the deque holds no task between events.
     */
    private final ArrayDeque<VoteTask> voteTasks = new ArrayDeque<>();

    public PlayerVoteListener(final LiteVote plugin) {
        this.plugin = plugin;
        this.userManager = this.plugin.getUserManager();
        this.voteManager = this.plugin.getVoteManager();
        this.milestoneHandler = this.plugin.getMilestoneHandler();
        this.rewardManager = this.plugin.getRewardManager();
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onVoteEvent(final VotifierEvent event) {
        this.voteTasks.add(() -> {
            final Vote vote = event.getVote();
            plugin.getLogger().info("Vote Made by User=" + vote.getUsername() + " Service=" + vote.getServiceName());
            // getSite returns null for a name not in the site map, so an unlisted service ends the
            // task after the warning.
            final Optional<VoteSite> service = Optional.ofNullable(voteManager.getSite(vote.getServiceName()));
            if (!service.isPresent()) {
                plugin.getLogger().warning("Unknown Service=" + vote.getServiceName());
                return;
            }
            if (vote.getUsername().isEmpty()) {
                return;
            }
            final String uuid = PlayerUtils.getUUID(vote.getUsername());
            // getUser creates and keeps a new record when the uuid is not yet in the map, so an
            // offline voter still gets one to count against.
            final User user = userManager.getUser(uuid);
            // Bukkit.getPlayer by name is null unless that player is online.
            user.online = Bukkit.getPlayer(vote.getUsername()) != null;
            user.addTotals(vote.getServiceName(), 1);
            user.addMilestones(1);
            user.addPoints(1);
            // Online voters get the site's reward set now, plus any reward for the exact milestone
            // count just reached; for example, a user at 9 who votes reaches 10 and is paid
            // milestone 10 if it is configured.
            if (user.online) {
                final Player player = Bukkit.getPlayer(vote.getUsername());
                rewardManager.applyRewards(player, service.get().reward);
                milestoneHandler.applyReward(player, user);
            } else {
                // Player is offline.
                milestoneHandler.addUnclaimed(user, user.milestone);
                // The service name is kept so the join listener's notifyUnclaimed sees a non-empty
                // list, and the milestone is only marked owed when that count has configured
                // rewards. In both branches the save below runs 50 server ticks later on an async
                // thread.
                user.offlineVotes.add(vote.getServiceName());
            }
            // Save and run delayed
            Bukkit.getScheduler().runTaskLaterAsynchronously(this.plugin,
                () -> this.userManager.getSerializer().save(user), 50L);
        });
        try {
            this.voteTasks.forEach(VoteTask::execute);
        } finally {
            this.voteTasks.removeLast();
        }
    }
}
