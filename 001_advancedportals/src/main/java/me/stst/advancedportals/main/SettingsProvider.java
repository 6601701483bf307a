/*
 * Mutable holder for plugin-wide settings, reached through Main.getSettings(). SetupSettings fills
 * it at startup from the settings, message and client config sections. Other code reads values
 * from it, for example Portal.close uses the close material. sendMessage builds chat text from the
 * message map keyed by MessageName.
 */
package me.stst.advancedportals.main;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class SettingsProvider {
    private Material portalMaterial;
    private Material closeMaterial;

    private boolean useServer;
    private String serverAddress;
    private String serverPassword;
    private String clientName;
    private int port;
    private long reconnectDelay;
    private boolean isConfigSync;
    private boolean isMainConfig;
    /**
     * Replaced as a whole by setMsgdb when messages are read, so a key absent from the config maps
     * to null.
     */
    private HashMap<MessageName,String> msgdb = new HashMap<>();

    /**
     * Starts at 50 until readSettings overwrites it.
     */
    private int portalBlockCheck = 50;

    public Material getCloseMaterial() {
        return closeMaterial;
    }

    public HashMap<MessageName, String> getMsgdb() {
        return msgdb;
    }

    public void setMsgdb(HashMap<MessageName, String> msgdb) {
        this.msgdb = msgdb;
    }

    public void setCloseMaterial(Material closeMaterial) {
        this.closeMaterial = closeMaterial;
    }

    public Material getPortalMaterial() {
        return portalMaterial;
    }

    public void setPortalMaterial(Material portalMaterial) {
        this.portalMaterial = portalMaterial;
    }

    /**
     * Prepends the PREFIX message to the named message, runs it through the replacer for this
     * player, passes it to Util.tcc and sends it. A missing entry does not throw here: string
     * concatenation inserts the text "null", so a prefix of "[AP] " plus an absent message gives
     * "[AP] null". A NullPointerException raised elsewhere in the chain is printed, and the player
     * receives the literal text "null".
     */
    public void sendMessage(MessageName name, Player player){
        try{
            player.sendMessage(Util.tcc(Main.getReplacer().replaceString(msgdb.get(MessageName.PREFIX)+ msgdb.get(name),player)));
        }catch (NullPointerException ex){
            player.sendMessage("null");
            ex.printStackTrace();
        }
    }

    /**
     * Same as the two-argument version, but the portal is also handed to the replacer so portal
     * placeholders can be filled.
     */
    public void sendMessage(MessageName name,Player player, Portal portal){
        try{
            player.sendMessage(Util.tcc(Main.getReplacer().replaceString(msgdb.get(MessageName.PREFIX)+msgdb.get(name),player,portal)));
        }catch (NullPointerException ex){
            player.sendMessage("null");
            ex.printStackTrace();
        }
    }

    public boolean isUseServer() {
        return useServer;
    }

    public void setUseServer(boolean useServer) {
        this.useServer = useServer;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getReconnectDelay() {
        return reconnectDelay;
    }

    public void setReconnectDelay(long reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public boolean isConfigSync() {
        return isConfigSync;
    }

    public void setConfigSync(boolean configSync) {
        isConfigSync = configSync;
    }

    public boolean isMainConfig() {
        return isMainConfig;
    }

    public void setMainConfig(boolean mainConfig) {
        isMainConfig = mainConfig;
    }

    public String getServerPassword() {
        return serverPassword;
    }

    public void setServerPassword(String serverPassword) {
        this.serverPassword = serverPassword;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getPortalBlockCheck() {
        return portalBlockCheck;
    }

    public void setPortalBlockCheck(int portalBlockCheck) {
        this.portalBlockCheck = portalBlockCheck;
    }
}
