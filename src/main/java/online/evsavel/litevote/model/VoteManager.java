/*
 * Holds the vote sites by service name and the VoteStorage that fills them.
 */
package online.evsavel.litevote.model;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.io.VoteStorage;

public class VoteManager {

    private final File dataFolder;
    private final Map<String, VoteSite> siteMap = new ConcurrentHashMap<>();
    /**
     * This initializer runs before the constructor body, so VoteStorage is built while dataFolder
     * and rewardManager are still null; init() is only called after both are set.
     */
    private final VoteStorage serializer = new VoteStorage(this);
    private final RewardManager rewardManager;

    public VoteManager(final LiteVote plugin) {
        this.rewardManager = plugin.getRewardManager();
        this.dataFolder = plugin.getDataFolder();
        serializer.init();
    }

    public Map<String, VoteSite> getSiteMap() {
        return this.siteMap;
    }

    /**
     * Returns null for an unknown service name.
     */
    public VoteSite getSite(final String serviceName) {
        return this.siteMap.get(serviceName);
    }

    public VoteStorage getSerializer() {
        return this.serializer;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public RewardManager getRewardManager() {
        return this.rewardManager;
    }
}
