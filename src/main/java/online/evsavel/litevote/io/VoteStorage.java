/*
 * Builds a VoteSite from each .yml file under the sites folder and puts it in the vote manager's
 * site map by its service name, linking it to rewards already in the reward map. Unlike the reward
 * store, the constructor loads nothing; init must be called, and only after rewards are loaded.
 * save reports FAILED for every site.
 */
package online.evsavel.litevote.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Stream;

import online.evsavel.litevote.model.Reward;
import online.evsavel.litevote.model.VoteManager;
import online.evsavel.litevote.model.VoteSite;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class VoteStorage
  extends StorageSerializer<VoteSite>
{
  private final Logger logger = Logger.getLogger(VoteStorage.class.getName());
  private final VoteManager voteManager;
  
  public VoteStorage(VoteManager voteManager)
  {
    this.voteManager = voteManager;
  }
  
  public void init()
  {
    loadSites(this.voteManager.getDataFolder());
  }
  
  public SerializeResult save(VoteSite voteSite)
  {
    return SerializeResult.FAILED;
  }
  
  public SerializeResult load(VoteSite voteSite)
  {
    this.voteManager.getSiteMap().put(voteSite.getServiceName(), voteSite);
    return SerializeResult.SUCCESS;
  }
  
  private void loadSites(File dir)
  {
    // The folder is created if absent, so a fresh install walks an empty folder.
    File sitesDir = new File(dir + "/sites");
    if (!sitesDir.exists()) {
      sitesDir.mkdir();
    }
    try (Stream<Path> paths = Files.walk(Paths.get(sitesDir.getPath())))
    {
      paths.filter(path -> Files.isRegularFile(path)).filter(f -> f.toFile().getName().contains(".yml")).forEach(filePath -> {
        FileConfiguration parser = YamlConfiguration.loadConfiguration(filePath.toFile());
        if (parser == null) {
          return;
        }
        // The service value is the site map key; a second file with the same service replaces the
        // first.
        VoteSite site = new VoteSite(parser.getString("service"));
        site.url = parser.getString("url");
        // a missing "delay" falls back to 24
        site.delay = Optional.ofNullable(parser.getInt("delay", 24)).orElse(24);
        
        List<String> rewards = Optional.of(parser.getStringList("rewards")).orElse(Collections.emptyList());
        Set<Reward> rewardSet = new HashSet<>();
        // getStringList gives an empty list when the key is missing, so an absent or an empty
        // rewards list both take the DefaultReward entry.
        if (rewards.isEmpty())
        {
          this.logger.severe("[LiteVote] No rewards file defined for Vote Site: " + site.getServiceName() + "! Using default!");
          rewardSet.add(this.voteManager.getRewardManager().getRewardMap().get("DefaultReward"));
        }
        else
        {
          // Names not in the reward map are logged and skipped, and a name listed twice collapses
          // into one set entry. A site whose names all miss ends up with an empty set.
          rewards.forEach(reward -> {
            if (this.voteManager.getRewardManager().getRewardMap().containsKey(reward)) {
              rewardSet.add(this.voteManager.getRewardManager().getRewardMap().get(reward));
            } else {
              this.logger.warning("[LiteVote] Reward file: " + reward + " Does not exist!");
            }
          });
        }
        site.reward = rewardSet;
        load(site);
      });
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
