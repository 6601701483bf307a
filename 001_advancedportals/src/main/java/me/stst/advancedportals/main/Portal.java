/*
 * Models one portal: the block positions it covers, a JavaScript entry condition, a fill material,
 * two action lists and an open/closed flag. There are two ways to build a portal. The
 * four-argument constructor fills it fully. The name-only constructor needs readFromConfig
 * afterwards, which reads the same "Portals.<name>." keys that wirteToConfig writes. open and
 * close change the real world blocks at every stored position, and isCondition evaluates the
 * condition for a player after placeholder replacement. The ring of neighbouring blocks is cached
 * in outerLocations and recomputed only by the full constructor, open and readFromConfig;
 * setLocations leaves it as it was.
 */
package me.stst.advancedportals.main;

import com.sun.istack.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;

public class Portal implements ConfigurationSerializable{
    private String name;
    private String enterCondition = "true";
    private PortalMaterial material = PortalMaterial.AIR;
    private PortalLocations locations;
    private List<String> actionsTrue = new ArrayList<>();
    private List<String> actionsFalse = new ArrayList<>();
    private boolean closed;
    private List<Location> outerLocations = new ArrayList<>();
    /**
     * Each portal creates its own script engine when it is constructed, and isCondition evaluates
     * on it.
     */
    private ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
    private ScriptEngine nashorn = scriptEngineManager.getEngineByName("nashorn");
    /**
     * locations has to be assigned before calcOuterLocations runs, because that method iterates
     * over it.
     */
    public Portal(String name, PortalLocations locations, String entercondition, PortalMaterial mat) {
        this.name = name;
        this.locations = locations;
        this.enterCondition = entercondition;
        this.material = mat;
        this.outerLocations = calcOuterLocations();
    }

    /**
     * Leaves locations null and outerLocations empty, so readFromConfig or setLocations must run
     * before open, close or anything that walks the locations.
     */
    public Portal(String name){
        this.name = name;
    }

    public void addActionTrue(String a){
        actionsTrue.add(a);
    }

    public void removeActionTrue(String a){
        actionsTrue.remove(a);
    }

    public List<String> getActionsTrue(){
        return actionsTrue;
    }

    /**
     * Placeholders in the condition are replaced for this player and portal first, and the
     * resulting text is run as JavaScript. For example, a condition that becomes "1 == 1" yields
     * Boolean true. A ScriptException is printed and the result is false.
     */
    public boolean isCondition(@NotNull Player player) {
        boolean ret = false;
        Object result = null;
        try {
            result = nashorn.eval(Main.getReplacer().replaceString(enterCondition,player,this));
        } catch (ScriptException e) {
            e.printStackTrace();
        }
        // Only a Boolean result counts, so a script returning 1 or the string "true" gives false.
        if (result != null && result instanceof Boolean) {
            ret = (Boolean)result;
        }
        return ret;
    }

    /**
     * Both NETHER_N and NETHER_W map to the same block type, and a null material gives null.
     */
    public Material getBukkitMaterial(){
        if(material==null){
            return null;
        }
        switch (material){
            case AIR:{
                return Material.AIR;
            }
            case WATER:{
                return Material.STATIONARY_WATER;
            }
            case WEB:{
                return Material.WEB;
            }
            case NETHER_N:{
                return Material.PORTAL;
            }
            case NETHER_W:{
                return Material.PORTAL;
            }
            case END:{
                return Material.ENDER_PORTAL;
            }
            case LAVA:{
                return Material.STATIONARY_LAVA;
            }
            case CANE:{
                return Material.SUGAR_CANE_BLOCK;
            }
            default:{
                return null;
            }
        }
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PortalLocations getLocations() {
        return locations;
    }

    public void setLocations(PortalLocations locations) {
        this.locations = locations;
    }

    public String getEnterCondition() {
        return enterCondition;
    }

    public void setEnterCondition(String enterCondition) {
        this.enterCondition = enterCondition;
    }

    public PortalMaterial getMaterial() {
        return material;
    }

    /**
     * The input is upper-cased before lookup, so "nether_w" sets NETHER_W and returns true. An
     * unknown name such as "stone" throws IllegalArgumentException, which is swallowed, so the
     * method returns false and the material is left unchanged.
     */
    public boolean setMaterial(String material){
        PortalMaterial portalMaterial = null;
        try{
            portalMaterial = PortalMaterial.valueOf(material.toUpperCase());
        }catch (IllegalArgumentException e){}
        if(portalMaterial!=null){
            this.material = portalMaterial;
            return true;
        }

        return false;
    }

    /**
     * Each block is set without applying physics. The outer ring is recomputed so it matches the
     * current locations.
     */
    public void open(){
        for(Location loc: this.locations.getLocations()){
            loc.getBlock().setType(getBukkitMaterial(),false);
            // This is the only place NETHER_W differs from NETHER_N: data value 0x2 is applied
            // after the type is set.
            if(material.equals(PortalMaterial.NETHER_W)){
                loc.getBlock().setData((byte)0x2);
            }
        }
        outerLocations = calcOuterLocations();
        closed = false;
    }

    public void close(){
        // The flag is set before the blocks change. PortalChecker skips closed portals, so no
        // entry is handled while the blocks are being replaced by the configured close material.
        closed = true;
        for(Location loc : this.locations.getLocations()){
            loc.getBlock().setType(Main.getSettings().getCloseMaterial());
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * A portal that fails to write logs a warning naming it, so the other portals are still saved.
     */
    public void wirteToConfig(FileConfiguration config){
        try {
            // For a portal named spawn, the keys become "Portals.spawn.material",
            // "Portals.spawn.closed" and so on, matching what readFromConfig reads.
            String b = "Portals." + name + ".";
            config.set(b+"enter_condition",this.enterCondition);
            config.set(b+"material",material.toString());
            config.set(b+"locations",locationsToStringList());
            config.set(b+"actionsTrue",actionsTrue);
            config.set(b+"actionsFalse",actionsFalse);
            config.set(b+"closed",closed);
        } catch (Exception ex){
            ex.printStackTrace();
            Main.plugin.getLogger().warning("Error while saving portal " + name);
        }
    }

    /**
     * Unlike setMaterial, the stored material name is matched case-sensitively. An unknown name is
     * printed and the previous material, AIR by default, is kept.
     */
    public void readFromConfig(FileConfiguration config){
        String b = "Portals." + name + ".";
        enterCondition = config.getString(b+"enter_condition");
        try{
            material = PortalMaterial.valueOf(config.getString(b+"material"));
        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        locations = readLocations(config.getStringList(b + "locations"));
        actionsTrue = config.getStringList(b+"actionsTrue");
        actionsFalse = config.getStringList(b+"actionsFalse");
        // A missing "closed" key keeps the current flag instead of resetting it.
        closed = config.getBoolean(b+"closed",closed);
        outerLocations = calcOuterLocations();
    }

    private List<String> locationsToStringList(){
        List<String> ret  = new ArrayList<>();
        for(Location loc: locations.getLocations()){
            // Stored as "world;x;y;z" in block coordinates, so fractional positions are dropped. A
            // location without a world is left out.
            if(loc != null && loc.getWorld() != null){
                ret.add(loc.getWorld().getName() + ";" + Integer.toString(loc.getBlockX()) + ";" +
                Integer.toString(loc.getBlockY()) + ";" + Integer.toString(loc.getBlockZ()));
            }
        }
        return ret;
    }

    /**
     * Reverses locationsToStringList. Entries with fewer than four parts are skipped, and extra
     * parts are ignored. A non-integer coordinate throws NumberFormatException out to the caller.
     * An unknown world name gives a location whose world comes from Bukkit.getWorld as is.
     */
    private PortalLocations readLocations(List<String> locs){
        PortalLocations ret = new PortalLocations();
        for(String s : locs){
            String[] args = s.split(";");
            if(args.length >= 4){
                Location location = new Location(Bukkit.getWorld(args[0]),
                        Integer.parseInt(args[1]),
                        Integer.parseInt(args[2]),
                        Integer.parseInt(args[3]));
                ret.addLocation(location);
            }
        }
        return ret;
    }

    /**
     * Each portal block contributes its 26 neighbours in a 3x3x3 cube, minus any that belong to
     * the portal. A single-block portal therefore gives 26 entries. A neighbour shared by two
     * portal blocks is added once per block, so the list can hold duplicates.
     */
    private List<Location> calcOuterLocations(){
        List<Location> ret = new ArrayList<>();
        for(Location loc : locations.getLocations()){
            for (int x=-1; x <= 1; x++) {
                for (int y=-1; y <= 1; y++) {
                    for (int z=-1; z <= 1; z++) {
                        Location temp = new Location(loc.getWorld(),loc.getBlockX()+x,loc.getBlockY()+y,loc.getBlockZ()+z);
                        if(!this.locations.isInPortal(temp)){
                            ret.add(temp);
                        }
                    }
                }
            }
        }
        return ret;
    }

    public List<Location> getOuterLocations() {
        return outerLocations;
    }

    public List<String> getActionsFalse() {
        return actionsFalse;
    }

    public void setActionsTrue(List<String> actionsTrue) {
        this.actionsTrue = actionsTrue;
    }

    public void setActionsFalse(List<String> actionsFalse) {
        this.actionsFalse = actionsFalse;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String,Object> ret = new HashMap<>();
        ret.put("name",name);
        ret.put("condition",enterCondition);
        ret.put("material",material.toString());
        ret.put("actions_true",actionsTrue);
        ret.put("actions_false",actionsFalse);
        ret.put("closed",closed);
        return ret;
    }

    /**
     * The portal comes back with no locations, so the name-only constructor's preconditions apply.
     * An unknown material name is ignored by setMaterial, which leaves AIR.
     */
    public static Portal deSerialize(Map<String,Object> portal){
        Portal ret = new Portal((String)portal.get("name"));
        ret.setEnterCondition((String)portal.get("condition"));
        ret.setMaterial((String)portal.get("material"));
        ret.setActionsTrue((List<String>)portal.get("actions_true"));
        ret.setActionsFalse((List<String>)portal.get("actions_false"));
        ret.setClosed((Boolean)portal.get("closed"));
        return ret;
    }



    /**
     * Constant names are stored as text in configs through toString and read back with valueOf, so
     * renaming a constant stops existing entries from loading.
     */
    public enum PortalMaterial
    {
        AIR,
        WATER,
        WEB,
        NETHER_N,
        NETHER_W,
        END,
        LAVA,
        CANE;
    }
}
