package online.evsavel.litevote.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A voter, known by the UUID string of the player: points, the milestone count, the vote totals
 * per service, milestones and whether they were claimed, and the services of votes kept while
 * offline.
 */
public class User {

    private final String uuid;
    public int points;
    public int milestone;
    /**
     * A ConcurrentHashMap, which takes no null key or value.
     */
    public Map<Integer, Boolean> claimedMilestones = new ConcurrentHashMap<>();
    public Map<String, Integer> totals = new ConcurrentHashMap<>();
    /**
     * One entry per kept vote, so the same service may stand more than once.
     */
    public List<String> offlineVotes = new ArrayList<>();
    public boolean online;

    public User(final String uuid) {
        this.uuid = uuid;
    }

    public String getUUID() {
        return this.uuid;
    }

    public void addTotals(final String serviceName, final int votes) {
        // {ExampleSite=1} with addTotals("ExampleSite", 2) gives 3; a new service starts at the
        // votes given.
        this.totals.merge(serviceName, votes, Integer::sum);
    }

    public void addMilestones(final int votes) {
        this.milestone += votes;
    }

    public void addPoints(final int points) {
        this.points += points;
    }
}
