/*
 * Loads plugin state at startup, in a fixed order inside the constructor. First it registers the
 * command handlers. Then it reads general settings, loads every portal into the shared
 * PortalChecker and builds the message table. Only when the server flag is set does it read the
 * client section and possibly start a network client. Results go into the shared SettingsProvider
 * and Main, so Main.getConfigs(), Main.getSettings() and Main.getPortalChecker() must be set up
 * before this class is constructed.
 */
package me.stst.advancedportals.main;

import java.util.HashMap;
import java.util.Set;

import me.stst.advancedportals.commands.AddActionFalse;
import me.stst.advancedportals.commands.AddActionTrue;
import me.stst.advancedportals.commands.CClient;
import me.stst.advancedportals.commands.Close;
import me.stst.advancedportals.commands.Delete;
import me.stst.advancedportals.commands.IPCommand;
import me.stst.advancedportals.commands.Info;
import me.stst.advancedportals.commands.List;
import me.stst.advancedportals.commands.New;
import me.stst.advancedportals.commands.Open;
import me.stst.advancedportals.commands.PCommand;
import me.stst.advancedportals.commands.Parse;
import me.stst.advancedportals.commands.Reload;
import me.stst.advancedportals.commands.RemoveActionFalse;
import me.stst.advancedportals.commands.RemoveActionTrue;
import me.stst.advancedportals.commands.Reset;
import me.stst.advancedportals.commands.SetActionFalse;
import me.stst.advancedportals.commands.SetActionTrue;
import me.stst.advancedportals.commands.SetCondition;
import me.stst.advancedportals.commands.SetMaterial;
import me.stst.advancedportals.commands.SetName;
import me.stst.advancedportals.commands.SwapActionFalse;
import me.stst.advancedportals.commands.SwapActionTrue;
import me.stst.advancedportals.tcp.APListener;
import me.stst.advancedportals.tcp.Client;
import me.stst.advancedportals.tcp.MListener;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class SetupSettings {

    public SetupSettings(boolean server){
        setupCommands();
        readSettings(Main.getConfigs().getSettings());
        readPortals(Main.getConfigs().getPortals());
        readMessages(Main.getConfigs().getSettings());
        if(server){
            setupServer(Main.getConfigs().getServer());
        }
    }

    public void readSettings(FileConfiguration config){
        // Material names must match the enum exactly; an invalid or missing value throws out of
        // the constructor and stops the rest of setup.
        Main.getSettings().setCloseMaterial(Material.valueOf(config.getString("Settings.close_material")));
        Main.getSettings().setPortalMaterial(Material.valueOf(config.getString("Settings.portal_shape_material")));
        // Bukkit's getInt returns 0 for an absent key, so the default of 50 is overwritten.
        Main.getSettings().setPortalBlockCheck(config.getInt("Settings.portal_block_check_area"));
    }

    public void readPortals(FileConfiguration config){
        try {
            // getKeys(false) gives only the direct children of "Portals", and each one is a portal
            // name whose subtree Portal.readFromConfig reads. A config with no "Portals" section
            // throws a NullPointerException, which is swallowed, so no portals load. A
            // NullPointerException from one portal also stops loading the ones after it.
            Set<String> portals = config.getConfigurationSection("Portals").getKeys(false);
            for (String p: portals){
                Portal temp = new Portal(p);
                temp.readFromConfig(config);
                Main.getPortalChecker().addPortal(temp);
            }
        }catch (NullPointerException ignored){}
    }

    public void readMessages(FileConfiguration conf){
        String s = "Messages.";
        // A new map replaces the old one, which lets a reload drop stale messages. Some config
        // keys differ from the enum names: PORTAL_CLOSE reads "portal_closed", CLIENT_STOP reads
        // "client_stopped" and PORTAL_DELETE reads "portal_deleted".
        HashMap<MessageName,String> msg = new HashMap<>();
        msg.put(MessageName.PREFIX,conf.getString(s+"prefix"));
        msg.put(MessageName.TO_FEW_ARGS,conf.getString(s+"to_few_args"));
        msg.put(MessageName.NOT_IN_NEW_MODE,conf.getString(s+"not_in_new_mode"));
        msg.put(MessageName.NOT_IN_CREATE_MODE,conf.getString(s+"not_in_create_mode"));
        msg.put(MessageName.INVALID_MATERIAL,conf.getString(s+"invalid_material"));
        msg.put(MessageName.PORTAL_INITIALIZED,conf.getString(s+"portal_initialized"));
        msg.put(MessageName.PORTAL_OPENED,conf.getString(s+"portal_opened"));
        msg.put(MessageName.PORTAL_OPEN_COMMAND,conf.getString(s+"portal_open_command"));
        msg.put(MessageName.PORTAL_SET_CONDITION,conf.getString(s+"portal_set_condition"));
        msg.put(MessageName.PORTAL_SET_ACTION,conf.getString(s+"portal_set_action"));
        msg.put(MessageName.PORTAL_SET_MATERIAL,conf.getString(s+"portal_set_material"));
        msg.put(MessageName.PORTAL_SET_NAME,conf.getString(s+"portal_set_name"));
        msg.put(MessageName.UNKNOWN_PORTAL,conf.getString(s+"unknown_portal"));
        msg.put(MessageName.NO_PERMISSION,conf.getString(s+"no_permission"));
        msg.put(MessageName.INCORRECT_INPUT,conf.getString(s+"incorrect_input"));
        msg.put(MessageName.PORTAL_CLOSE,conf.getString(s+"portal_closed"));
        msg.put(MessageName.RELOAD,conf.getString(s+"reload"));
        msg.put(MessageName.CLIENT_STOP,conf.getString(s+"client_stopped"));
        msg.put(MessageName.CLIENT_SET_PASSWORD,conf.getString(s+"client_set_password"));
        msg.put(MessageName.CLIENT_SERVER_REQUEST_SENT,conf.getString(s+"client_server_request_sent"));
        msg.put(MessageName.CLIENT_NOT_ENABLED,conf.getString(s+"client_not_enabled"));
        msg.put(MessageName.RESET,conf.getString(s+"reset"));
        msg.put(MessageName.PORTAL_DELETE,conf.getString(s+"portal_deleted"));
        msg.put(MessageName.INDEX_NOT_EXIST,conf.getString(s+"index_not_exist"));
        Main.getSettings().setMsgdb(msg);
    }

    public void setupCommands(){
        // Maps each command name to one handler instance, and the map is handed to Main. List here
        // is the imported command class, not java.util.List. The Util handler is fully qualified
        // because Util on its own refers to the class in this package.
        HashMap<PCommand.CommandName,IPCommand> commands = new HashMap<>();
        commands.put(PCommand.CommandName.ADDACTIONT,new AddActionTrue());
        commands.put(PCommand.CommandName.ADDACTIONF,new AddActionFalse());
        commands.put(PCommand.CommandName.CLOSE,new Close());
        commands.put(PCommand.CommandName.DELETE,new Delete());
        commands.put(PCommand.CommandName.INFO,new Info());
        commands.put(PCommand.CommandName.NEW,new New());
        commands.put(PCommand.CommandName.OPEN,new Open());
        commands.put(PCommand.CommandName.REMOVEACTIONT,new RemoveActionTrue());
        commands.put(PCommand.CommandName.REMOVEACTIONF,new RemoveActionFalse());
        commands.put(PCommand.CommandName.RESET,new Reset());
        commands.put(PCommand.CommandName.SETACTIONT,new SetActionTrue());
        commands.put(PCommand.CommandName.SETACTIONF,new SetActionFalse());
        commands.put(PCommand.CommandName.SETCONDITION,new SetCondition());
        commands.put(PCommand.CommandName.SETMATERIAL,new SetMaterial());
        commands.put(PCommand.CommandName.SETNAME,new SetName());
        commands.put(PCommand.CommandName.LIST,new List());
        commands.put(PCommand.CommandName.PARSE, new Parse());
        commands.put(PCommand.CommandName.UTIL,new me.stst.advancedportals.commands.Util());
        commands.put(PCommand.CommandName.RELOAD,new Reload());
        commands.put(PCommand.CommandName.CLIENT,new CClient());
        commands.put(PCommand.CommandName.SWAPACTIONF,new SwapActionFalse());
        commands.put(PCommand.CommandName.SWAPACTIONT,new SwapActionTrue());
        Main.setCommands(commands);
    }

    public void setupServer(FileConfiguration conf){
        final String s = "Client.";
        final SettingsProvider se = Main.getSettings();
        se.setUseServer(conf.getBoolean(s+"enabled"));
        // The host value must contain a colon. Everything before the first colon becomes the
        // address and everything after it becomes the port, so a value ending in ":4000" gives
        // port 4000. Without a colon, substring throws. A non-numeric port throws
        // NumberFormatException.
        se.setServerAddress(conf.getString(s+"host").substring(0,conf.getString(s+"host").indexOf(":")));
        se.setPort(Integer.parseInt(conf.getString(s+"host").substring(conf.getString(s+"host").indexOf(":")+1)));
        se.setServerPassword(conf.getString(s+"password"));
        se.setReconnectDelay(conf.getLong(s+"reconnect_delay"));
        se.setConfigSync(conf.getBoolean(s+"config_sync.enabled"));
        se.setMainConfig(conf.getBoolean(s+"config_sync.main"));
        se.setClientName(conf.getString(s+"name"));

        // All values are stored even when the client is disabled; only the connection depends on
        // the flag.
        if(se.isUseServer()){
            Bukkit.getServer().getScheduler().runTask(Bukkit.getPluginManager().getPlugin("AdvancedPortals"), new Runnable() {
                @Override
                public void run() {
                    // The client is created on the main thread on a later tick. It must be set in
                    // Main before the two handlers register, since they are added through
                    // Main.getClient().
                    Main.setClient(new Client(se.getServerAddress(),se.getPort(),se.getClientName(),se.getServerPassword(),se.getReconnectDelay()));
                    Main.getClient().registerHandler(new MListener());
                    Main.getClient().registerHandler(new APListener());
                }
            });
        }
    }
}
