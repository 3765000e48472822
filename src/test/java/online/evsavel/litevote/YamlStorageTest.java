/*
 * Runs the plugin on yml storage. It checks each player's file after votes and a stop, and that
 * totals and a stored offline vote survive a restart. It also checks that a player already online
 * when the plugin enables is loaded.
 */
package online.evsavel.litevote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import online.evsavel.litevote.util.PlayerUtils;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class YamlStorageTest extends ServerTest {

    @Test
    void usersSurviveQuitRestartAndJoin() throws Exception {
        start();
        run("join Steve");
        final File steveFile = file("storage/" + PlayerUtils.getUUID("Steve") + ".yml");
        // Joining as a new player creates an empty file for them before any value is written.
        assertEquals(0, steveFile.length());
        // Alex quits before his vote, so the vote is stored as an offline vote.
        run("vote Steve ExampleSite", "vote Steve ExampleSite", "quit Steve", "join Alex", "quit Alex",
            "vote Alex ExampleSite", "stop");
        final YamlConfiguration saved = YamlConfiguration.loadConfiguration(steveFile);
        assertEquals(2, saved.getInt("points"));
        assertEquals(2, saved.getInt("milestone"));
        assertEquals(2, saved.getInt("voteTotals.ExampleSite"));
        // Steve voted while online, so his list of stored votes is empty.
        assertEquals(List.of(), saved.getStringList("offlineVotes"));
        assertTrue(saved.getConfigurationSection("claimedMilestones") != null);

        start();
        // After the restart Steve's file is loaded again, so one more vote makes 3 points and an
        // ExampleSite total of 3.
        run("join Steve", "vote Steve ExampleSite");
        assertEquals(3, user("Steve").points);
        assertEquals(3, user("Steve").totals.get("ExampleSite"));
        // Alex's stored vote survived the restart, and claiming it pays the ExampleSite money.
        assertTrue(run("join Alex", "Alex /lv claim").contains("[economy] Alex +100.0"));
    }

    @Test
    void playersOnlineAtEnableAreLoaded() throws Exception {
        // The server is created but not started, so Steve's file is written and he joins before
        // LiteVote enables.
        create();
        write("storage/" + PlayerUtils.getUUID("Steve") + ".yml",
            "points: 5\nmilestone: 5\nclaimedMilestones: {}\nvoteTotals:\n  ExampleSite: 5\nofflineVotes: []\n");
        run("join Steve");
        this.server.start();
        run("");
        assertEquals(5, user("Steve").points);
    }
}
