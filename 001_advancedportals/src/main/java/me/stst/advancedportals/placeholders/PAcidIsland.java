/*
 * Publishes per-player values from the AcidIsland plugin as placeholders under the AcidIsland
 * category, using that plugin's own ASkyBlockAPI and Island classes from the acidisland package.
 * The constructor creates one anonymous IPlaceholder per acidisland_ name and adds it to the
 * replacer list, the only state here. getPlaceholders derives names from that list and getReplacer
 * returns it, both in registration order. Every getReplacement call asks the API again using the
 * player's UUID, so no value is cached. Island-based values share the private getIsland helper;
 * home, team and level values call the API directly.
 */
package me.stst.advancedportals.placeholders;

import com.wasteofplastic.acidisland.ASkyBlockAPI;
import com.wasteofplastic.acidisland.Island;

import java.util.ArrayList;
import java.util.List;

import me.stst.advancedportals.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PAcidIsland extends PlaceholderCollectionDefault {


    /**
     * Populated only in the constructor; its order decides the order of names from
     * getPlaceholders. Because getReplacer returns this exact object, outside changes to it alter
     * what this collection resolves.
     */
    private List<IPlaceholder> replacer = new ArrayList<>();

    /**
     * A placeholder takes effect only when it is both built here and passed to replacer.add. The
     * string each getPlaceholder returns is the lookup key, so changing it renames the placeholder
     * for callers.
     */
    public PAcidIsland() {
        IPlaceholder acidisland_home_x = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // getX returns the precise double coordinate of the home location, boxed as Double
                // because the return type is Object.
                return ASkyBlockAPI.getInstance().getHomeLocation(p.getUniqueId()).getX();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_home_x";
            }
        };
        replacer.add(acidisland_home_x);
        IPlaceholder acidisland_home_y = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return ASkyBlockAPI.getInstance().getHomeLocation(p.getUniqueId()).getY();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_home_y";
            }
        };
        replacer.add(acidisland_home_y);
        IPlaceholder acidisland_home_z = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return ASkyBlockAPI.getInstance().getHomeLocation(p.getUniqueId()).getZ();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_home_z";
            }
        };
        replacer.add(acidisland_home_z);
        IPlaceholder acidisland_home_blockx = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // getBlockX rounds down to the block index: a home at x = 12.9 gives 12 here and
                // 12.9 from acidisland_home_x, and a home at x = -0.5 gives -1. The Y and Z block
                // variants behave the same.
                return ASkyBlockAPI.getInstance().getHomeLocation(p.getUniqueId()).getBlockX();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_home_blockx";
            }
        };
        replacer.add(acidisland_home_blockx);
        IPlaceholder acidisland_home_blocky = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return ASkyBlockAPI.getInstance().getHomeLocation(p.getUniqueId()).getBlockY();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_home_blocky";
            }
        };
        replacer.add(acidisland_home_blocky);
        IPlaceholder acidisland_home_blockz = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return ASkyBlockAPI.getInstance().getHomeLocation(p.getUniqueId()).getBlockZ();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_home_blockz";
            }
        };
        replacer.add(acidisland_home_blockz);
        IPlaceholder acidisland_team_members = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Only the number of entries in the team list is returned; a player with an empty
                // list gets 0.
                return ASkyBlockAPI.getInstance().getTeamMembers(p.getUniqueId()).size();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_team_members";
            }
        };
        replacer.add(acidisland_team_members);
        IPlaceholder acidisland_team_leader_uuid = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Returns the UUID object unchanged; any string conversion happens wherever the
                // replacement is used.
                return ASkyBlockAPI.getInstance().getTeamLeader(p.getUniqueId());
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_team_leader_uuid";
            }
        };
        replacer.add(acidisland_team_leader_uuid);
        IPlaceholder acidisland_team_leader_isonline = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Bukkit.getOfflinePlayer turns the leader UUID into a player handle, so this
                // reports as a Boolean whether the leader is online, independently of the
                // requesting player.
                return Bukkit.getOfflinePlayer(ASkyBlockAPI.getInstance().getTeamLeader(p.getUniqueId())).isOnline();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_team_leader_isonline";
            }
        };
        replacer.add(acidisland_team_leader_isonline);
        IPlaceholder acidisland_team_leader_name = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Uses the same leader resolution as the isonline placeholder but returns the name
                // Bukkit has for that player.
                return Bukkit.getOfflinePlayer(ASkyBlockAPI.getInstance().getTeamLeader(p.getUniqueId())).getName();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_team_leader_name";
            }
        };
        replacer.add(acidisland_team_leader_name);
        IPlaceholder acidisland_island_biome = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Performs the getIslandOwnedBy lookup inline instead of through getIsland, then
                // returns the biome constant's name as a String.
                return ASkyBlockAPI.getInstance().getIslandOwnedBy(p.getUniqueId()).getBiome().name();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_biome";
            }
        };
        replacer.add(acidisland_island_biome);
        IPlaceholder acidisland_island_distance = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Each evaluation calls getIsland anew, so resolving several island placeholders
                // for one player repeats the API lookup once per placeholder.
                return getIsland(p).getIslandDistance();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_distance";
            }
        };
        replacer.add(acidisland_island_distance);
        IPlaceholder acidisland_island_created_date = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // The created date is passed through as is; the formatted placeholder below
                // renders the same value as text.
                return getIsland(p).getCreatedDate();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_created_date";
            }
        };
        replacer.add(acidisland_island_created_date);
        IPlaceholder acidisland_island_created_date_formatted = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // The text comes from the formatter that Main.getDateformat supplies, shared with
                // the ASkyBlock variant, so any change to it affects both.
                return Main.getDateformat().format(getIsland(p).getCreatedDate());
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_created_date_formatted";
            }
        };
        replacer.add(acidisland_island_created_date_formatted);
        IPlaceholder acidisland_island_members = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Size of the island's member list, which is not the same lookup as
                // acidisland_team_members, which sizes the team list for the player.
                return getIsland(p).getMembers().size();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_members";
            }
        };
        replacer.add(acidisland_island_members);

        IPlaceholder acidisland_island_owner_name = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return Bukkit.getOfflinePlayer(getIsland(p).getOwner()).getName();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_owner_name";
            }
        };
        replacer.add(acidisland_island_owner_name);
        IPlaceholder acidisland_island_population = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return getIsland(p).getPopulation();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_population";
            }
        };
        replacer.add(acidisland_island_population);
        IPlaceholder acidisland_island_spawn_point_x = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // Spawn point and centre coordinates are exact doubles; only the home location has
                // floored block-index variants.
                return getIsland(p).getSpawnPoint().getX();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_spawn_point_x";
            }
        };
        replacer.add(acidisland_island_spawn_point_x);
        IPlaceholder acidisland_island_spawn_point_y = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return getIsland(p).getSpawnPoint().getY();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_spawn_point_y";
            }
        };
        replacer.add(acidisland_island_spawn_point_y);
        IPlaceholder acidisland_island_spawn_point_z = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return getIsland(p).getSpawnPoint().getZ();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_spawn_point_z";
            }
        };
        replacer.add(acidisland_island_spawn_point_z);
        IPlaceholder acidisland_island_center_x = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return getIsland(p).getCenter().getX();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_center_x";
            }
        };
        replacer.add(acidisland_island_center_x);
        IPlaceholder acidisland_island_center_y = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return getIsland(p).getCenter().getY();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_center_y";
            }
        };
        replacer.add(acidisland_island_center_y);
        IPlaceholder acidisland_island_center_z = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                return getIsland(p).getCenter().getZ();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_center_z";
            }
        };
        replacer.add(acidisland_island_center_z);
        IPlaceholder acidisland_island_level = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // The level comes straight from the API by the player's UUID rather than from the
                // Island that getIsland returns.
                return ASkyBlockAPI.getInstance().getIslandLevel(p.getUniqueId());
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_level";
            }
        };
        replacer.add(acidisland_island_level);

        IPlaceholder acidisland_island_owner_isonline = new IPlaceholder() {
            @Override
            public Object getReplacement(Player p) {
                // A Boolean for whether the island owner is currently online; it resolves the same
                // owner UUID as acidisland_island_owner_name.
                return Bukkit.getOfflinePlayer(getIsland(p).getOwner()).isOnline();
            }
            @Override
            public String getPlaceholder() {
                return "acidisland_island_owner_isonline";
            }
        };
        replacer.add(acidisland_island_owner_isonline);
    }

    /**
     * Helper for the island placeholders: asks the API for the island owned by this player's UUID,
     * anew on every call.
     */
    private Island getIsland(Player p) {
        return ASkyBlockAPI.getInstance().getIslandOwnedBy(p.getUniqueId());
    }

    @Override
    public String getCategory() {
        return "AcidIsland";
    }

    @Override
    public List<String> getPlaceholders() {
        // A new list is built each call, so callers can modify it freely; names keep registration
        // order from the constructor.
        List<String> pl = new ArrayList<String>();
        for(IPlaceholder re : replacer) {
            pl.add(re.getPlaceholder());
        }
        return pl;
    }

    @Override
    public List<IPlaceholder> getReplacer() {
        // The internal list is returned directly, not copied.
        return replacer;
    }
}
