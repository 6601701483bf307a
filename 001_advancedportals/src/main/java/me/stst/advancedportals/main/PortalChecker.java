/*
 * Tracks online players and fires portal actions when a player steps into an open portal.
 * addPlayer, removePlayer and the constructor keep a record for each tracked player: a copy of the
 * last seen location and the name of the portal the player was last in. run compares each player's
 * block position with that record and, on a move into a different portal, schedules the portal's
 * condition and action lists on Bukkit's scheduler. Players and portals live in concurrent
 * collections, so they can be added or removed while run is iterating.
 */
package me.stst.advancedportals.main;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PortalChecker implements Runnable{

    /**
     * Order matters: when portals overlap, the first matching portal in this list that the player
     * has not already entered is the one that fires.
     */
    private List<Portal> portals = new CopyOnWriteArrayList<>();
    private Map<Player,PlayerInfo> plocations = new ConcurrentHashMap<>();

    /**
     * Seeds records only for players online at construction; later players need addPlayer.
     */
    public PortalChecker(){
        for(Player p : Bukkit.getOnlinePlayers()){
            plocations.put(p,new PlayerInfo(p.getLocation().clone(),null));
        }
    }

    public void addPlayer(Player p){
        plocations.put(p,new PlayerInfo(p.getLocation().clone(),null));
    }

    public void removePlayer(Player p){
        plocations.remove(p);
    }

    public void addPortal(Portal p){
        portals.add(p);
    }

    public void removePortal(Portal p){
        portals.remove(p);
    }

    /**
     * The match ignores case and returns the first hit, or null when no name matches.
     */
    public Portal getPortal(String name){
        for(Portal portal : portals){
            if(portal.getName().equalsIgnoreCase(name)){
                return portal;
            }
        }
        return null;
    }

    @Override
    public void run() {
        for (Player player : plocations.keySet()){
            String currentPortal = null;
            // Work is done only when the block position or world changed since the last record, so
            // standing still or moving inside one block never fires anything.
            if(!PortalLocations.locationEquals(player.getLocation(),plocations.get(player).getLocation())){
                for(final Portal portal : portals){
                    // A portal that does not contain the player's block is skipped, and so is a
                    // closed one.
                    if(!portal.getLocations().isInPortal(player.getLocation()) || portal.isClosed()){
                        continue;
                    }
                    currentPortal = portal.getName();
                    // Fires only when the recorded portal is different. For example, walking from
                    // outside into portal "a" fires once; moving to another block of "a" does not;
                    // leaving and re-entering fires again. If the player is still in the same
                    // portal, the loop goes on, so a later overlapping portal can still fire.
                    if(plocations.get(player).getPortalEntered() == null ||  !plocations.get(player).getPortalEntered().equals(portal.getName())){
                        // runTask hands the work to the server's main thread on a later tick,
                        // where the condition is evaluated and one of the two action lists is
                        // walked.
                        Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("AdvancedPortals"), new Runnable() {
                            @Override
                            public void run() {
                                if(portal.isCondition(player)){
                                    for(String s : portal.getActionsTrue()){
                                        Main.getReplacer().replaceString(s,player,portal);
                                        // Each action is passed to the replacer in list order. An
                                        // action containing "send_actions" is still processed and
                                        // then ends the list.
                                        if(s.contains("send_actions")){
                                            break;
                                        }
                                    }
                                }else{
                                    for(String s : portal.getActionsFalse()){
                                        Main.getReplacer().replaceString(s,player,portal);
                                        if(s.contains("send_actions")){
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                        // At most one portal fires per player per run.
                        break;
                    }
                }
                // currentPortal stays null when the player is in no open portal, which re-arms
                // entry for every portal.
                plocations.get(player).setPortalEntered(currentPortal);
                plocations.get(player).setLocation(player.getLocation().clone());
            }
        }
    }

    public List<Portal> getPortals() {
        return portals;
    }

    private class PlayerInfo{
        private Location location;
        private String portalEntered;

        public PlayerInfo(Location location, String portalEntered) {
            this.location = location;
            this.portalEntered = portalEntered;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public String getPortalEntered() {
            return portalEntered;
        }

        public void setPortalEntered(String portalEntered) {
            this.portalEntered = portalEntered;
        }
    }
}
