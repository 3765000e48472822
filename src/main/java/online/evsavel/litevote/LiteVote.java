/*
 * Starts the plugin when Votifier is present. It copies default resource files into the data
 * folder and reads config.properties. It then builds the messages, reward, vote-site, user and
 * milestone objects in that order, and registers the player listeners and the lv command. Each
 * object is kept in a field and handed out through getters to code given this plugin instance. The
 * user store is picked by the storage property, an economy provider is fetched only when
 * setupEconomy is called, and disabling clears the managers.
 */
package online.evsavel.litevote;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import net.milkbowl.vault.economy.Economy;

import online.evsavel.litevote.commands.VoteCommands;
import online.evsavel.litevote.io.FileStorage;
import online.evsavel.litevote.io.YamlUserFileStorage;
import online.evsavel.litevote.io.jdbc.JdbcFileStorage;
import online.evsavel.litevote.listeners.PlayerEventListeners;
import online.evsavel.litevote.listeners.PlayerVoteListener;
import online.evsavel.litevote.model.MilestoneHandler;
import online.evsavel.litevote.model.RewardManager;
import online.evsavel.litevote.model.UserManager;
import online.evsavel.litevote.model.VoteManager;
import online.evsavel.litevote.util.FileUtils;
import online.evsavel.litevote.util.LiteVotePlaceholders;
import online.evsavel.litevote.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class LiteVote
  extends JavaPlugin
{
  private final File config = new File(getDataFolder(), "config.properties");
  private Properties properties = new Properties();
  private Messages messageConfig;
  private VoteManager voteManager;
  private UserManager userManager;
  private RewardManager rewardManager;
  private MilestoneHandler milestoneHandler;
  private Economy economy;
  
  public void onEnable()
  {
    // Without Votifier the plugin disables itself and returns before any file, manager, listener
    // or command is set up.
    if (Bukkit.getPluginManager().getPlugin("Votifier") == null)
    {
      getLogger().severe(String.format("[%s] - Disabled due to no Votifier dependency found!", getDescription().getName()));
      getServer().getPluginManager().disablePlugin(this);
      return;
    }
    new LiteVotePlaceholders(this).hook();
    
    // Resource files must be in place before the properties file is opened below.
    loadResources();
    try (FileInputStream configInput = new FileInputStream(this.config))
    {
      this.properties.load(configInput);
      this.messageConfig = new Messages(this);
      // Rewards are built before vote sites because the site loader looks up reward names in the
      // reward manager's map.
      this.rewardManager = new RewardManager(this);
      getLogger().info("Loaded " + this.rewardManager.getRewardMap().size() + " Reward Files");
      this.voteManager = new VoteManager(this);
      getLogger().info("Loaded " + this.voteManager.getSiteMap().size() + " Vote site configurations");
      // The storage kind for the user manager is read from the properties, so they must already be
      // loaded.
      this.userManager = new UserManager(this, createUserSerializer());
      this.milestoneHandler = new MilestoneHandler(this);
      new LiteVotePlaceholders(this).hook();
      getLogger().info("Sucessfully Loaded Resources");
    }
    catch (Exception e)
    {
      // Any failure above only prints the stack trace; the listeners and command below are still
      // registered, and managers not yet built stay null.
      e.printStackTrace();
    }
    getServer().getPluginManager().registerEvents(new PlayerEventListeners(this), this);
    getServer().getPluginManager().registerEvents(new PlayerVoteListener(this), this);
    getCommand("lv").setExecutor(new VoteCommands(this));
  }
  
  /**
   * Returns true only when Vault is installed and a registered Economy service gives a non-null
   * provider, which is then kept for getEconomy.
   */
  public boolean setupEconomy()
  {
    if (getServer().getPluginManager().getPlugin("Vault") == null) {
      return false;
    }
    RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
    if (rsp == null) {
      return false;
    }
    this.economy = rsp.getProvider();
    return this.economy != null;
  }
  
  public void onDisable()
  {
    this.properties = null;
    this.rewardManager = null;
    this.voteManager = null;
    this.userManager = null;
    this.milestoneHandler = null;
  }
  
  /**
   * mysql gives the JDBC store, while yaml or any other value gives the YAML store, with a warning
   * for unknown values. A missing storage key leaves type null, and a switch on a null string
   * throws NullPointerException, which the catch in onEnable reports.
   */
  private FileStorage createUserSerializer()
    throws Exception
  {
    String type = this.properties.getProperty("storage");
    switch (type)
    {
    case "mysql": 
      return new JdbcFileStorage(this);
    case "yaml": 
      break;
    default: 
      getLogger().warning("Type: " + type + " Not found, using yml serializer");
      break;
    }
    return new YamlUserFileStorage(this);
  }
  
  private void loadResources()
  {
    if (!getDataFolder().exists()) {
      getDataFolder().mkdirs();
    }
    // config.properties is copied only when absent, so edits to it are kept across restarts.
    if (!this.config.exists()) {
      FileUtils.loadResource(this, "config.properties", ".");
    }
    FileUtils.checkResource(this, "messages.yml", ".");
    FileUtils.checkResource(this, "milestones.yml", ".");
    FileUtils.checkResource(this, "ExampleSite.yml", File.separator + "sites");
    FileUtils.checkResource(this, "DefaultReward.yml", File.separator + "rewards");
  }
  
  public Properties getProperties()
  {
    return this.properties;
  }
  
  public Messages getMessages()
  {
    return this.messageConfig;
  }
  
  public RewardManager getRewardManager()
  {
    return this.rewardManager;
  }
  
  public UserManager getUserManager()
  {
    return this.userManager;
  }
  
  public VoteManager getVoteManager()
  {
    return this.voteManager;
  }
  
  public MilestoneHandler getMilestoneHandler()
  {
    return this.milestoneHandler;
  }
  
  public Economy getEconomy()
  {
    return this.economy;
  }
}
