package me.stst.advancedportals.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import me.stst.advancedportals.commands.IPCommand;
import me.stst.advancedportals.commands.PCommand;
import me.stst.advancedportals.tcp.Client;
import me.stst.placeholders.replacer.PlaceholderReplacer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static PortalChecker portalChecker;
    private static HashMap<Player, PlayerInfo> playerinfo = new HashMap<Player, PlayerInfo>();
    private static PlaceholderReplacer replacer;
    private static DateFormat dateformat;
    private static SettingsProvider settings;
    private static ConfigProvider configs;
    private static HashMap<PCommand.CommandName, IPCommand> commands = new HashMap<PCommand.CommandName, IPCommand>();
    private static Client client;
    private static SetupSettings setupSettings;
    static Plugin plugin;
    

    public Main() {
        plugin = this;
    }

    @Override
    public void onEnable() {
        portalChecker = new PortalChecker();
        dateformat = new SimpleDateFormat();
        configs = new ConfigProvider();
        settings = new SettingsProvider();
        getLogger().info("Reading configurations");
        setupSettings = new SetupSettings(true);
        getLogger().info("Loading placeholders");
        replacer = new PlaceholderReplacer(true);
        getLogger().info("Registering listeners");
        getServer().getPluginManager().registerEvents(new BlockListener(), this);
        getServer().getPluginManager().registerEvents(new JoinLeaveListener(), this);
        getServer().getPluginManager().registerEvents(new TeleportListener(), this);
        getLogger().info("Starting portal checker");
        this.getServer().getScheduler().runTaskTimerAsynchronously(this, portalChecker, 0, 5);
        getServer().getPluginCommand("advancedportals").setExecutor(this);
        checkUpdate();
    }

    @Override
    public void onDisable() {
        try {
            client.stop();
        }catch (Exception ex){
            //Nothing to worry about
        }
        configs.initializePortalSaving();
        for(Portal portal : portalChecker.getPortals()){
            portal.wirteToConfig(configs.getPortals());
        }
        configs.save();
        this.getServer().getScheduler().cancelTasks(this);

    }

    public static SettingsProvider getSettings() {
        return settings;
    }

    public static PlaceholderReplacer getReplacer() {
        return replacer;
    }

    public static DateFormat getDateformat() {
        return dateformat;
    }

    public static PortalChecker getPortalChecker() {
        return portalChecker;
    }

    public static HashMap<Player, PlayerInfo> getPlayerinfo() {
        return playerinfo;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("advancedportals")) {
            if(sender instanceof ConsoleCommandSender){
                //ignore
            } else {
                if (args.length >= 1) {
                    PCommand.CommandName cmd = PCommand.CommandName.getFromString(args[0]);
                    Portal portal = null;
                    try {
                        portal = playerinfo.get(sender).getPortal();
                    } catch (NullPointerException npe){
                    }
                    if (cmd != null) {
                        commands.get(cmd).execute(sender, args, 0, portal);
                        return true;
                    } else {
                        if (args.length >= 2) {
                            portal = portalChecker.getPortal(args[0]);
                            if ((cmd = PCommand.CommandName.getFromString(args[1])) != null) {
                                if (portal != null) {
                                    commands.get(cmd).execute(sender, args, 1, portal);
                                    if (args[1].equalsIgnoreCase("setmaterial")) {
                                        portal.open();
                                    }
                                } else {
                                    settings.sendMessage(MessageName.UNKNOWN_PORTAL, (Player) sender);
                                }
                            } else {
                                settings.sendMessage(MessageName.INCORRECT_INPUT, (Player) sender);
                            }
                        } else {
                            settings.sendMessage(MessageName.TO_FEW_ARGS, (Player) sender);

                        }

                    }
                } else { //simple /advancedportals with no arguments
                    for (PCommand.CommandName commandName : PCommand.CommandName.values()) {
                        sender.sendMessage(ChatColor.AQUA + "/advancedportals [portal name] " + commandName.toString().toLowerCase() + " [more args]");
                    }
                }
            }
        }
        return true;
    }

    public static ConfigProvider getConfigs() {
        return configs;
    }

    public static void registerPortal(Portal portal){
        portalChecker.addPortal(portal);
    }

    protected static void setCommands(HashMap<PCommand.CommandName, IPCommand> commands) {
        Main.commands = commands;
    }

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client client) {
        Main.client = client;
    }

    public static SetupSettings getSetupSettings() {
        return setupSettings;
    }

    private boolean checkUpdate() {
        try {
            String spgtVersion = this.getSpigotVersion();
            if (this.getDescription().getVersion().equalsIgnoreCase(spgtVersion)) {
                Bukkit.getServer().getConsoleSender().sendMessage(Util.tcc(settings.getMsgdb().get(MessageName.PREFIX) + "&aYour version is up to date"));
                return true;
            }
            Bukkit.getServer().getConsoleSender().sendMessage(Util.tcc(settings.getMsgdb().get(MessageName.PREFIX) + "&cAn update is available," +
                    " download it from spigot!"));
            return false;
        } catch (Exception ex) {
            return false;
        }
    }


    private String getSpigotVersion() {

        try {
            String resource = "21155";
            HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + resource).getBytes("UTF-8"));
            String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();

            return version;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";

    }


}
