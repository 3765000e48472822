/*
 * Starts LiteVote and checks what it logs, which default files it copies into the data folder, and
 * that a config.properties written beforehand is kept. The second test starts the server without
 * Votifier and checks that the plugin disables itself and ignores votes and commands.
 */
package online.evsavel.litevote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import online.evsavel.litevote.model.User;

import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

    @Test
    void enablesWithTheDefaultFilesAndKeepsAnEditedConfig() throws Exception {
        write("config.properties", "storage=yml\n");
        start();
        final String log = String.join("\n", this.server.output);
        assertTrue(log.contains("Loaded 1 Reward Files"), log);
        assertTrue(log.contains("Loaded 1 Vote site configurations"), log);
        assertTrue(log.contains("Type: yml Not found, using yml serializer"), log);
        assertTrue(log.contains("Sucessfully Loaded Resources"), log);
        for (final String path : new String[] {"messages.yml", "milestones.yml", "sites/ExampleSite.yml",
                "rewards/DefaultReward.yml", "storage"}) {
            assertTrue(file(path).exists(), path);
        }
        assertEquals("storage=yml\n", Files.readString(file("config.properties").toPath()));
        final User user = new User("someone");
        // Adding 10 votes gives exactly one entry, milestone 10, stored as not yet claimed.
        plugin().getMilestoneHandler().addUnclaimed(user, 10);
        assertEquals(Map.of(10, false), user.claimedMilestones);
    }

    @Test
    void disablesWithoutVotifier() throws Exception {
        start("Vault", "PlaceholderAPI");
        assertTrue(String.join("\n", this.server.output).contains("Disabled due to no Votifier dependency found!"));
        assertFalse(this.server.getPluginManager().isPluginEnabled(plugin()));
        // Only the join message and the echo of the typed command appear, with no reward and no
        // site list, because the plugin is disabled.
        assertEquals("Steve joined the game\n[Steve runs] lv", run("join Steve", "vote Steve ExampleSite", "Steve /lv"));
    }
}
