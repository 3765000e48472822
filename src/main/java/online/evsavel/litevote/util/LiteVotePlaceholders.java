/*
 * Answers PlaceholderAPI requests under the identifier "litevote", using the User that the
 * UserManager holds for the requesting player.
 */
package online.evsavel.litevote.util;

import me.clip.placeholderapi.PlaceholderHook;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.model.User;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI hook "litevote": %litevote_points%, %litevote_milestone% and
 * %litevote_total_SERVICE% of the player's User.
 */
public class LiteVotePlaceholders extends PlaceholderHook {

    private final LiteVote plugin;

    public LiteVotePlaceholders(final LiteVote plugin) {
        super(plugin, "litevote");
        this.plugin = plugin;
    }

    @Override
    public String onPlaceholderRequest(final Player player, final String params) {
        // The User is read without a null check, so a request is only served for a player the
        // manager holds.
        final User user = this.plugin.getUserManager().getUser(player.getUniqueId().toString());
        if (params.equals("points")) {
            return String.valueOf(user.points);
        }
        if (params.equals("milestone")) {
            return String.valueOf(user.milestone);
        }
        if (params.startsWith("total_")) {
            // The service name is the whole rest of the text after "total_". A service the player
            // never voted for gives 0.
            return String.valueOf(user.totals.getOrDefault(params.substring("total_".length()), 0));
        }
        // Returning null leaves an unknown placeholder as it was typed; PlaceholderTest expects
        // %litevote_nothing% back unchanged.
        return null;
    }
}
