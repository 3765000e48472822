/*
 * Reads messages.yml from the data folder once, at construction, into final fields. Each field is
 * read from the key of its own name, so later edits to the file are not seen by this object.
 */
package online.evsavel.litevote.util;

import java.io.File;
import java.util.List;

import online.evsavel.litevote.LiteVote;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The texts of messages.yml in the data folder; %service% and %url% stand in voteSite.
 */
public class Messages {

    /**
     * getStringList gives an empty list when the key is absent, so the two list fields are never
     * null.
     */
    public final List<String> unclaimedRewards;
    public final List<String> unclaimedMilestones;
    /**
     * getString gives null when the key is absent, and callers use these strings directly.
     */
    public final String voteSites;
    public final String voteSite;
    public final String claimed;
    public final String nothingToClaim;
    public final String playersOnly;

    public Messages(final LiteVote plugin) {
        final YamlConfiguration messages =
            YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
        this.unclaimedRewards = messages.getStringList("unclaimedRewards");
        this.unclaimedMilestones = messages.getStringList("unclaimedMilestones");
        this.voteSites = messages.getString("voteSites");
        this.voteSite = messages.getString("voteSite");
        this.claimed = messages.getString("claimed");
        this.nothingToClaim = messages.getString("nothingToClaim");
        this.playersOnly = messages.getString("playersOnly");
    }
}
