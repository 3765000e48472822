/*
 * Checks the litevote placeholders against a player's counts, and checks that without
 * PlaceholderAPI only %player% is filled in.
 */
package online.evsavel.litevote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerTest {

    @Test
    void placeholdersGiveTheUsersCounts() throws Exception {
        start();
        final String votes = run("join Steve", "vote Steve ExampleSite", "vote Steve ExampleSite");
        assertTrue(votes.contains("[CONSOLE runs] say Steve voted and has 2 points"), votes);
        // Two ExampleSite votes give points 2, milestone 2 and ExampleSite total 2. OtherSite
        // gives 0, and the unknown placeholder stays as typed.
        assertEquals("2 2 2 0 %litevote_nothing%", run("papi Steve %litevote_points% %litevote_milestone% "
            + "%litevote_total_ExampleSite% %litevote_total_OtherSite% %litevote_nothing%"));
    }

    @Test
    void withoutPlaceholderApiOnlyThePlayerIsFilled() throws Exception {
        // The server has Votifier and Vault but not PlaceholderAPI, so the filter returns right
        // after replacing %player%.
        start("Votifier", "Vault");
        final String vote = run("join Steve", "vote Steve ExampleSite");
        assertTrue(vote.contains("[CONSOLE runs] say Steve voted and has %litevote_points% points"), vote);
    }
}
