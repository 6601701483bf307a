package me.stst.advancedportals.main;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * The block locations that make up one portal.
 */
public class PortalLocations implements Serializable{
    private List<Location> locations = new ArrayList<>();

    public List<Location> getLocations() {
        return locations;
    }

    public void addLocation(Location l){
        this.locations.add(l);
    }

    /**
     * checks whether the specified location is in the portal. Only the world and the X,Y,Z block coords are checked
     * @param l
     * @return true if the location is part of the portal
     */
    public boolean isInPortal(Location l){
        for(Location loc: this.locations){
            if(locationEquals(loc,l)){
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only the world and block X, Y and Z. For example, 10.1 and 10.9 both
     * fall in block 10, while -0.5 falls in block -1 and 0.5 in block 0.
     */
    public static boolean locationEquals(Location l1,Location l2){
        boolean ret = java.util.Objects.equals(l1.getWorld(), l2.getWorld());
        if(ret && l1.getBlockX() != l2.getBlockX()){
            ret = false;
        }
        if(ret){
            if(l1.getBlockY() != l2.getBlockY()){
                ret = false;
            }
        }
        if(ret){
            if(l1.getBlockZ() != l2.getBlockZ()){
                ret = false;
            }
        }
        return ret;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }
}
