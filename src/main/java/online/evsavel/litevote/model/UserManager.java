/*
 * Keeps the in-memory users, keyed by uuid string, alongside the storage that loads and saves
 * them, and tells a player about unclaimed rewards.
 */
package online.evsavel.litevote.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.io.FileStorage;
import online.evsavel.litevote.util.Messages;
import online.evsavel.litevote.util.PlaceholderFilter;

import org.bukkit.entity.Player;

public class UserManager {

    private final FileStorage serializer;
    private final Messages messageConfig;

    /**
     * Concurrent map, since async storage tasks and event handlers both add and remove entries.
     */
    private final Map<String, User> userMap = new ConcurrentHashMap<>();

    public UserManager(final LiteVote plugin, final FileStorage serializer) {
        this.serializer = serializer;
        this.messageConfig = plugin.getMessages();
    }

    public Map<String, User> getUserMap() {
        return this.userMap;
    }

    public FileStorage getSerializer() {
        return this.serializer;
    }

    /**
     * Users not in the map get a new User, which is kept in the map.
     */
    public User getUser(final String uuid) {
        return this.userMap.computeIfAbsent(uuid, User::new);
    }

    public boolean hasUnclaimedMilestone(final User user) {
        // True when any milestone entry is still false, as set by MilestoneHandler.addUnclaimed.
        return user.claimedMilestones.containsValue(false);
    }

    public boolean notifyUnclaimed(final Player player, final User user) {
        if (user.offlineVotes.size() >= 1) {
            messageConfig.unclaimedRewards.forEach(message ->
                PlaceholderFilter.sendMessage(player, message));
        }
        if (hasUnclaimedMilestone(user)) {
            messageConfig.unclaimedMilestones.forEach(message ->
                PlaceholderFilter.sendMessage(player, message));
        }
        // Returns true if either message group was sent; for example, one offline vote and no owed
        // milestone sends only the unclaimed-rewards lines and returns true.
        return !(user.offlineVotes.isEmpty()) || hasUnclaimedMilestone(user);
    }
}
