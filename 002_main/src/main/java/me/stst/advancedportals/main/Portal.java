package me.stst.advancedportals.main;

import com.sun.istack.internal.NotNull;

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

/**
 * Represents an advancedportal
 */
public class Portal implements ConfigurationSerializable {

    private String name;
    private String enterCondition = "true";
    private PortalMaterial material = PortalMaterial.AIR;
    private PortalLocations locations;
    private List<String> actionsTrue = new ArrayList<>();
    private List<String> actionsFalse = new ArrayList<>();
    private boolean closed;
    private List<Location> outerLocations = new ArrayList<>();

    private ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
    private ScriptEngine nashorn = scriptEngineManager.getEngineByName("nashorn");

    public Portal(String name, PortalLocations locations, String entercondition, PortalMaterial mat){
        this.name = name;
        this.locations = locations;
        this.enterCondition = entercondition;
        this.material = mat;
        this.outerLocations = calcOuterLocations();
    }

    public Portal(String name){
        this.name = name;
    }

    public void addActionTrue(String a) {
        actionsTrue.add(a);
    }

    public void removeActionTrue(String a) {
        actionsTrue.remove(a);
    }

    public List<String> getActionsTrue() {
        return actionsTrue;
    }

    public boolean isCondition(@NotNull Player player){
        boolean ret = false;
        Object result = null;
        try {
            result = nashorn.eval(Main.getReplacer().replaceString(this.enterCondition, player));
        } catch (ScriptException e) {
            e.printStackTrace();
        }
        if(result == null)
            return ret;
        if(result instanceof Boolean)
            ret = (boolean)result;
        return ret;
    }

    public Material getBukkitMaterial(){
        if (material == null)
            return null;
        switch (material){
            case AIR: return Material.AIR;
            case WATER: return Material.STATIONARY_WATER;
            case WEB: return Material.WEB;
            case NETHER_N: return Material.PORTAL;
            case NETHER_W: return Material.PORTAL;
            case END : return Material.ENDER_PORTAL;
            case LAVA: return Material.STATIONARY_LAVA;
            case CANE: return Material.SUGAR_CANE_BLOCK;
            default: return null;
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

    public boolean setMaterial(String material) {
        PortalMaterial portalMaterial = null;
        try {
            portalMaterial = PortalMaterial.valueOf(material.toUpperCase());
        } catch (IllegalArgumentException ex){
            portalMaterial = null;
        }
        if(portalMaterial != null) {
            this.material = portalMaterial;
            return true;
        } else return false;
    }

    public void open(){
        for (Location loc:locations.getLocations()) {
            loc.getBlock().setType(this.getBukkitMaterial(),false);
            if(material.equals(PortalMaterial.NETHER_W))
                loc.getBlock().setData((byte)2);
        }
        this.outerLocations = calcOuterLocations();
        this.closed = false;
    }

    public void close(){
        this.closed = true;
        for (Location loc:locations.getLocations()){
            loc.getBlock().setType(Main.getSettings().getCloseMaterial());
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void wirteToConfig(FileConfiguration config){
        try {
            String b = "Portals." + this.name + ".";
            config.set(b + "enter_condition", this.enterCondition);
            config.set(b + "material", this.material.toString());
            config.set(b + "locations", this.locationsToStringList());
            config.set(b + "actionsTrue", this.actionsTrue);
            config.set(b + "actionsFalse", this.actionsFalse);
            config.set(b + "closed", this.closed);
        } catch (Exception ex){
            ex.printStackTrace();
            Main.plugin.getLogger().warning("Error while saving portal " + this.name );
        }
    }

    public void readFromConfig(FileConfiguration config){
        String b = "Portals."+this.name+".";
        this.enterCondition = config.getString(b+"enter_condition");
        try {
            this.material = PortalMaterial.valueOf(config.getString(b + "material"));
        } catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        this.locations = readLocations(config.getStringList(b+"locations"));
        this.actionsTrue = config.getStringList(b+"actionsTrue");
        this.actionsFalse = config.getStringList(b+"actionsFalse");
        this.closed = config.getBoolean(b+"closed",this.closed);
        this.outerLocations = calcOuterLocations();
    }

    private List<String> locationsToStringList(){
        List<String> ret = new ArrayList<String>();
        for (Location loc : this.locations.getLocations()){
            if (loc != null && loc.getWorld() != null) {
                ret.add(loc.getWorld().getName() + ";" + Integer.toString(loc.getBlockX()) + ";" + Integer.toString(loc.getBlockY()) + ";" + Integer.toString(loc.getBlockZ()));
            }
        }
        return ret;
    }

    private PortalLocations readLocations(List<String> locs){
        PortalLocations ret = new PortalLocations();
        for (String s: locs) {
            String[] args = s.split(";");
            if(args.length >= 4) {
                Location location = new Location(Bukkit.getWorld(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                ret.addLocation(location);
            }
        }
        return ret;
    }

    private List<Location> calcOuterLocations(){
        List<Location> ret = new ArrayList<Location>();
        for (Location loc: locations.getLocations()) {
            for(int x = -1; x <= 1; x++){
                for(int y = -1; y <= 1; y++){
                    for(int z = -1; z <= 1; z++){
                        Location temp = new Location(loc.getWorld(), loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z);
                        if(!locations.isInPortal(temp)){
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
        Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("name",this.name);
        ret.put("condition",this.enterCondition);
        ret.put("material",this.material.toString());
        ret.put("actions_true",this.actionsTrue);
        ret.put("actions_false",this.actionsFalse);
        ret.put("closed",this.closed);
        return ret;
    }

    public static Portal deSerialize(Map<String, Object> portal){
        Portal ret = new Portal((String)portal.get("name"));
        ret.setEnterCondition((String)portal.get("condition"));
        ret.setMaterial((String)portal.get("material"));
        ret.setActionsTrue((List<String>)portal.get("actions_true"));
        ret.setActionsFalse((List<String>)portal.get("actions_false"));
        ret.setClosed((boolean)portal.get("closed"));
        return ret;
    }

    public enum PortalMaterial {
        AIR,
        WATER,
        WEB,
        NETHER_N,
        NETHER_W,
        END,
        LAVA,
        CANE
    }
}
