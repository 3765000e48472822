/*
 * Reads every .yml file found under the rewards folder, including subfolders, into a Reward and
 * puts it in the reward manager's map by file name. Construction runs this at once, and save
 * writes nothing.
 */
package online.evsavel.litevote.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;
import java.util.stream.Stream;

import online.evsavel.litevote.model.Reward;
import online.evsavel.litevote.model.RewardManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RewardStorage
  extends StorageSerializer<Reward>
{
  private final Logger logger = Logger.getLogger(RewardStorage.class.getName());
  private final RewardManager rewardManager;
  
  public RewardStorage(RewardManager rewardManager)
  {
    this.rewardManager = rewardManager;
    init();
  }
  
  public void init()
  {
    File rewardsDir = new File(this.rewardManager.dataFolder + File.separator + "rewards");
    if (!rewardsDir.exists())
    {
      this.logger.info("[LiteVote] Creating Directory: rewards");
      rewardsDir.mkdir();
    }
    try (Stream<Path> paths = Files.walk(Paths.get(rewardsDir.getPath())))
    {
      // The name test is contains, not endsWith, so a file like a.yml.bak is read too.
      paths.filter(path -> Files.isRegularFile(path)).filter(f -> f.toFile().getName().contains(".yml")).forEach(filePath -> {
        FileConfiguration parser = YamlConfiguration.loadConfiguration(filePath.toFile());
        
        // The key drops every .yml in the name: DefaultReward.yml gives DefaultReward, the key
        // vote sites fall back to. Equal names in different subfolders replace one another in the
        // map.
        Reward reward = new Reward(filePath.toFile().getName().replace(".yml", ""));
        
        // A missing money key reads as 0.
        reward.money = parser.getDouble("money");
        reward.parseCommands(parser.getConfigurationSection("commands"));
        reward.parseSound(parser.getConfigurationSection("play-sound"));
        reward.parsePotionEffects(parser.getConfigurationSection("potion-effects"));
        reward.parseItems(parser.getConfigurationSection("items"));
        load(reward);
      });
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public SerializeResult save(Reward reward)
  {
    // Rewards are only read from disk; this returns without writing.
    return SerializeResult.SUCCESS;
  }
  
  public SerializeResult load(Reward reward)
  {
    this.rewardManager.getRewardMap().put(reward.getName(), reward);
    return SerializeResult.SUCCESS;
  }
}
