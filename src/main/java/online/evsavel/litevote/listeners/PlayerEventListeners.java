package online.evsavel.litevote.listeners;

import java.util.Optional;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.io.SerializeResult;
import online.evsavel.litevote.model.User;
import online.evsavel.litevote.model.UserManager;
import online.evsavel.litevote.model.VoteManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerEventListeners implements Listener {

    private final LiteVote plugin;
    private final UserManager userManager;
    private final VoteManager voteManager;

    public PlayerEventListeners(final LiteVote plugin) {
        this.plugin = plugin;
        this.userManager = this.plugin.getUserManager();
        this.voteManager = this.plugin.getVoteManager();
    }

    /**
     * Load a joining player's user data from storage, or
     * notify an already known user of unclaimed rewards.
     *
     * @param event The Join Event
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onJoin(final PlayerJoinEvent event) {
        // The user map is keyed by the UUID in its string form.
        final String uuid = event.getPlayer().getUniqueId().toString();
        // If player is not registered, bring up from storage.
        if (!userManager.getUserMap().containsKey(uuid)) {
            // The load runs asynchronously, so the result is always SUCCESS here and the switch
            // has nothing to act on.
            final SerializeResult result = userManager.getSerializer().load(new User(uuid));
            switch (result) {
                default:
                    break;
            }
        } else { // User is registered
            // Only users already in memory are told about unclaimed votes and milestones.
            final User user = userManager.getUser(uuid);
            userManager.notifyUnclaimed(event.getPlayer(), user);
        }
    }

    /**
     * Save the user into storage.
     *
     * @param event Player Quit Event.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onQuit(final PlayerQuitEvent event) {
        final String uuid = event.getPlayer().getUniqueId().toString();
        // getUser never returns null because it builds a fresh User for unknown ids, so this
        // Optional is always present.
        final Optional<User> oUser = Optional.of(userManager.getUser(uuid));
        oUser.ifPresent(user -> {
            // The save is queued before removal, so it keeps its own reference to the user after
            // the map entry is gone.
            userManager.getSerializer().save(user);
            // Clear user on quit
            userManager.getUserMap().remove(user.getUUID());
        });
    }
}
