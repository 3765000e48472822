/*
 * Keeps each player's vote data in storage/<uuid>.yml and fills User objects from it on background
 * threads. Construction creates the folder and loads a User for every player online in any world.
 * load creates a file for a player without one, and save writes only to files that exist, so a
 * user must be loaded before saving works. A loaded User reaches the user manager's map when its
 * background read finishes, not when load returns.
 */
package online.evsavel.litevote.io;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import online.evsavel.litevote.LiteVote;
import online.evsavel.litevote.model.User;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlUserFileStorage
  extends FileStorage
{
  private final Logger logger = Logger.getLogger(YamlUserFileStorage.class.getName());
  private final LiteVote plugin;
  private final File storageFolder;
  private File userFile;
  
  public YamlUserFileStorage(LiteVote plugin)
  {
    this.plugin = plugin;
    this.storageFolder = new File(plugin.getDataFolder() + File.separator + "storage");
    if (!this.storageFolder.exists()) {
      this.storageFolder.mkdirs();
    }
    init();
  }
  
  public void init()
  {
    Bukkit.getWorlds().forEach(world -> world.getPlayers().forEach(player -> {
      load(new User(player.getUniqueId().toString()));
    }));
  }
  
  private void register(File file)
  {
    try
    {
      // Loading a missing file and saving it back creates the file on disk, which save later
      // requires.
      YamlConfiguration.loadConfiguration(file).save(file);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  public SerializeResult save(User user)
  {
    // The leading separator in the child name still resolves inside storageFolder.
    File userFile = new File(this.storageFolder, File.separator + user.getUUID() + ".yml");
    if (!userFile.exists()) {
      return SerializeResult.NOT_FOUND;
    }
    // The write runs off the main thread one second later (20 ticks); the user's current values
    // are read at that time, not at the call. Each task keeps its own YAML data, as tasks may run
    // at once.
    Bukkit.getScheduler().runTaskLaterAsynchronously(this.plugin, () -> {
      FileConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
      userData.set("uuid", user.getUUID());
      userData.set("points", user.points);
      userData.set("milestone", user.milestone);
      // Map entries become YAML keys: claimedMilestones {5=true} is written as 5: true and read
      // back by loadUser with Integer.parseInt.
      userData.createSection("claimedMilestones", user.claimedMilestones);
      userData.createSection("voteTotals", user.totals);
      userData.set("offlineVotes", user.offlineVotes);
      try
      {
        userData.save(userFile);
      }
      catch (IOException e)
      {
        this.logger.log(Level.SEVERE, "Error Saving User to YML file:\n " + e.getMessage());
      }
    }, 20L);
    return SerializeResult.SUCCESS;
  }
  
  public SerializeResult load(User user)
  {
    // SUCCESS means the file exists and a read was scheduled, not that the fields are filled yet.
    if (loadUser(user) != null) {
      return SerializeResult.SUCCESS;
    }
    register(new File(this.storageFolder, user.getUUID() + ".yml"));
    // On this path the new user is not put in the user map.
    return SerializeResult.NOT_FOUND;
  }
  
  private User loadUser(User user)
  {
    this.userFile = new File(this.storageFolder, user.getUUID() + ".yml");
    if (!this.userFile.exists() || this.userFile.length() == 0L) {
      return null;
    }
    // the async task must read this user's file even if another load runs meanwhile
    File file = this.userFile;
    Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
      FileConfiguration userData = YamlConfiguration.loadConfiguration(file);
      user.points = userData.getInt("points");
      user.milestone = userData.getInt("milestone");
      ConfigurationSection claimedMilestones = userData.getConfigurationSection("claimedMilestones");
      // Each key in claimedMilestones must be an integer string, else parseInt throws inside the
      // task.
      claimedMilestones.getKeys(false).forEach(milestone -> {
        user.claimedMilestones.put(Integer.parseInt(milestone), claimedMilestones.getBoolean(milestone));
      });
      ConfigurationSection totals = userData.getConfigurationSection("voteTotals");
      totals.getKeys(false).forEach(serviceName -> {
        user.totals.put(serviceName, totals.getInt(serviceName));
      });
      // A missing offlineVotes key gives an empty list.
      user.offlineVotes = userData.getStringList("offlineVotes");
      this.plugin.getUserManager().getUserMap().put(user.getUUID(), user);
    });
    // The User is returned before the task fills it, so callers see its default values until then.
    return user;
  }
}
