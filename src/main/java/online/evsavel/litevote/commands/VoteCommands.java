/*
 * Handles the lv command. With no arguments it lists each configured vote site, giving its service
 * name and URL. With "claim" it pays a player for the votes stored while they were offline and for
 * any milestones they have not claimed, then empties their stored votes and saves them. The
 * command works through the plugin's managers: VoteManager maps service names to sites,
 * RewardManager applies a site's reward, MilestoneHandler pays milestones, and UserManager holds
 * users, with its serializer writing them out.
 */
package online.evsavel.litevote.commands;

import java.util.Optional;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.model.User;
import online.evsavel.litevote.model.UserManager;
import online.evsavel.litevote.util.Messages;
import online.evsavel.litevote.util.PlaceholderFilter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /lv lists the vote sites; /lv claim gives a player the rewards of the votes kept while they were
 * offline and of the milestones they have not claimed.
 */
public class VoteCommands implements CommandExecutor {

    /**
     * The plugin gives access to the messages and to every manager the command needs.
     */
    private final LiteVote plugin;

    public VoteCommands(final LiteVote plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label,
                             final String[] args) {
        final Messages messages = this.plugin.getMessages();
        // A bare /lv prints the header line and then one line per site. It returns true, so no
        // usage text follows.
        if (args.length == 0) {
            sender.sendMessage(PlaceholderFilter.color(messages.voteSites));
            // Only colour codes are applied to the site lines, not player placeholders, so a
            // console sender gets the same list.
            this.plugin.getVoteManager().getSiteMap().values().forEach(site -> sender.sendMessage(PlaceholderFilter
                .color(messages.voteSite.replace("%service%", site.getServiceName()).replace("%url%", site.url))));
            return true;
        }
        // Returning false for any other first argument makes Bukkit send the command's usage text.
        if (!args[0].equalsIgnoreCase("claim")) {
            return false;
        }
        // Returning true after the playersOnly message keeps Bukkit from also sending the usage
        // text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(PlaceholderFilter.color(messages.playersOnly));
            return true;
        }
        final Player player = (Player) sender;
        final UserManager userManager = this.plugin.getUserManager();
        // The result is used without a null check, so this code expects the UserManager to hold a
        // User for any player who runs the command.
        final User user = userManager.getUser(player.getUniqueId().toString());
        // A claim counts as empty only when there are no stored votes and no unclaimed milestone.
        // Either one alone is enough to go on and pay.
        if (user.offlineVotes.isEmpty() && !userManager.hasUnclaimedMilestone(user)) {
            PlaceholderFilter.sendMessage(player, messages.nothingToClaim);
            return true;
        }
        // A vote of a site that is no longer configured gives nothing.
        user.offlineVotes.forEach(service -> Optional.ofNullable(this.plugin.getVoteManager().getSite(service))
            .ifPresent(site -> this.plugin.getRewardManager().applyRewards(player, site.reward)));
        // Milestones are paid after the offline votes. In VoteTest, votes to ExampleSite and
        // OtherSite give one Bonus for OtherSite and one for milestone 2.
        this.plugin.getMilestoneHandler().applyUnclaimedRewards(player, user);
        // The stored votes are cleared only after they are paid, and the user is then saved. A
        // second claim therefore finds nothing, and storage does not pay the votes again.
        user.offlineVotes.clear();
        userManager.getSerializer().save(user);
        PlaceholderFilter.sendMessage(player, messages.claimed);
        return true;
    }
}
