/*
 * Starts each test with a second site, OtherSite, and with milestones.yml replaced by one
 * milestone at 2 votes. Both OtherSite and that milestone give Bonus. The tests cover online votes
 * paying rewards and a milestone, offline votes that can be claimed only once, and a vote that
 * throws not being paid twice.
 */
package online.evsavel.litevote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import online.evsavel.litevote.model.User;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoteTest extends ServerTest {

    /** OtherSite and milestone 2 give Bonus, a reward of one console command and nothing else. */
    @BeforeEach
    void startWithASecondSite() throws Exception {
        // Bonus has only a console command, so its money, sound, effect and item parts stay null
        // and are skipped.
        write("rewards/Bonus.yml", "commands:\n  console:\n  - say bonus for %player%\n");
        write("sites/OtherSite.yml", "service: OtherSite\nurl: https://example.org\nrewards:\n- Bonus\n");
        // This replaces the default milestones, so the only milestone is reached at 2 votes.
        write("milestones.yml", "2:\n  rewards:\n  - Bonus\n");
        start();
    }

    @Test
    void onlineVotesGiveRewardsAndReachAMilestoneAtItsCount() {
        // One online ExampleSite vote pays every part of the default reward: money, console and
        // player commands, sound, potion effect and an item give command.
        final String first = run("join Steve", "vote Steve ExampleSite");
        for (final String given : new String[] {"[economy] Steve +100.0, balance 100.0",
                "[CONSOLE runs] say Steve voted and has 1 points", "[Steve runs] me voted for the server",
                "[sound] Steve hears ENTITY_PLAYER_LEVELUP volume 1.0 pitch 1.0",
                "[effect] Steve gets SPEED for 600 ticks, amplifier 1", "[CONSOLE runs] give Steve diamond 1"}) {
            assertTrue(first.contains(given), first);
        }
        final User steve = user("Steve");
        assertEquals(1, steve.points);
        assertEquals(1, steve.milestone);
        assertEquals(Map.of("ExampleSite", 1), steve.totals);
        // The vote is saved to the player's yml file at once, with 1 point.
        assertEquals(1, YamlConfiguration.loadConfiguration(file("storage/" + steve.getUUID() + ".yml")).getInt("points"));
        // One vote is below milestone 2, so Bonus has not run yet.
        assertFalse(first.contains("bonus"), first);

        final String second = run("vote Steve OtherSite");
        // The OtherSite vote brings the count to 2. Bonus runs once as the site's reward and once
        // as the milestone's.
        assertEquals(2, count(second, "say bonus for Steve"), second);
        assertFalse(second.contains("[sound]") || second.contains("[effect]") || second.contains("give"), second);
        assertEquals(2, steve.points);
        assertEquals(Map.of("ExampleSite", 1, "OtherSite", 1), steve.totals);
        // The milestone was paid online, so it is stored as claimed.
        assertEquals(Map.of(2, true), steve.claimedMilestones);

        // An unknown service is reported and adds no point.
        assertTrue(run("vote Steve Nowhere").contains("Unknown Service=Nowhere"));
        assertEquals(2, steve.points);
    }

    @Test
    void offlineVotesAreClaimedOnce() {
        // Alex votes twice before joining. The join messages tell him to claim and that a
        // milestone was reached. No money is paid until he claims.
        final String joined = run("vote Alex ExampleSite", "vote Alex OtherSite", "join Alex");
        assertTrue(joined.contains("[to Alex] \u00a7aType \u00a7e/lv claim"), joined);
        assertTrue(joined.contains("[to Alex] \u00a7aYou have reached a vote milestone"), joined);
        assertFalse(joined.contains("[economy]"), joined);
        final String claimed = run("Alex /lv claim");
        assertTrue(claimed.contains("[CONSOLE runs] say Alex voted and has 2 points"), claimed);
        // Two Bonus lines: one for the stored OtherSite vote and one for milestone 2.
        assertEquals(2, count(claimed, "say bonus for Alex"), claimed);
        assertTrue(claimed.endsWith("Your vote rewards have been given to you."), claimed);
        assertTrue(user("Alex").offlineVotes.isEmpty());
        assertEquals(Map.of(2, true), user("Alex").claimedMilestones);
        // The stored votes were cleared and the milestone marked claimed, so a second claim has
        // nothing to pay.
        assertEquals("[to Alex] \u00a7cYou have nothing to claim.", run("Alex /lv claim"));

        final String sites = run("Alex /lv");
        assertTrue(sites.contains("ExampleSite\u00a77: \u00a7bhttps://example.com/vote"), sites);
        assertTrue(sites.contains("OtherSite\u00a77: \u00a7bhttps://example.org"), sites);
        assertEquals("[to CONSOLE] \u00a7cThis command is for players only.", run("console /lv claim"));
    }

    /** A milestones.yml that does not load leaves no milestone handler, so each online vote throws. */
    @Test
    void aVoteThatThrowsIsNotRunAgain() throws Exception {
        // Stops the server started before this test so that it can restart with a milestones.yml
        // whose key is not a number.
        run("stop");
        write("milestones.yml", "ten:\n  rewards:\n  - Bonus\n");
        start();
        final String votes = run("join Steve", "join Alex", "vote Steve ExampleSite", "vote Alex OtherSite");
        // Steve's ExampleSite reward is paid once even though his vote throws, and Alex's later
        // vote is still handled.
        assertEquals(1, count(votes, "[economy] Steve"), votes);
        assertTrue(votes.contains("say bonus for Alex"), votes);
    }
}
