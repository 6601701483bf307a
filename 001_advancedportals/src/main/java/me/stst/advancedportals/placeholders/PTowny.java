/*
 * Exposes Towny town data for a player as named placeholders. Each one is an anonymous
 * IPlaceholder whose getReplacement walks a Towny lookup chain and returns the raw value, or null
 * when any step throws. The towny_town_ keys read the town of the player's resident record, found
 * by name through getResident. The towny_currenttown_ keys read the town owning the town block at
 * the player's current location. The constructor fills replacer once, getReplacer and
 * getPlaceholders expose it under the category "Towny", and the deprecated string-keyed
 * getReplacement covers only towny_town_ keys, returning text.
 */
package me.stst.advancedportals.placeholders;

import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PTowny extends PlaceholderCollectionDefault {

    /**
     * Holds every placeholder in the order the constructor adds them. getPlaceholders reports keys
     * in this order, and getReplacer hands out this same list object, so changes made through it
     * affect this collection.
     */
    private List<IPlaceholder> replacer = new ArrayList<>();

    /**
     * Registers the placeholders in pairs where both exist: the resident-town version first, then
     * the current-location version. Home coordinates and resident names have no current-location
     * twin. No Towny lookups run here; they happen per call inside each getReplacement.
     */
    public PTowny() {
        // Every towny_town_ entry starts from getResident(player) on each call, with nothing
        // cached, so a player who joins or leaves a town is reflected on the next replacement.
        IPlaceholder towny_town_name = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                // Any exception from the lookup chain, a missing resident included, yields null
                // rather than propagating.
                try{
                    return getResident(player).getTown().getName();
                }catch (Exception ex) {}
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_name";
            }
        };
        // Adding each entry right after defining it fixes the order in which getPlaceholders lists
        // the keys.
        this.replacer.add(towny_town_name);

        IPlaceholder towny_currenttown_name = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    // Resolves by position: the town block under player.getLocation() and its
                    // owning town, so the value changes as the player moves. Whenever a step
                    // throws, including a NullPointerException from a step that yields null, the
                    // empty catch leads to the null below.
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getName();
                }catch (Exception ex){}
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_name";
            }
        };
        this.replacer.add(towny_currenttown_name);

        IPlaceholder towny_town_home_xpos = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // Returns the home block's X as a boxed number rather than text. If the town
                    // or its home block cannot be read, the exception ends in null.
                    return getResident(player).getTown().getHomeBlock().getX();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_home_xpos";
            }
        };
        this.replacer.add(towny_town_home_xpos);

        IPlaceholder towny_town_home_zpos = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return getResident(player).getTown().getHomeBlock().getZ();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_home_zpos";
            }
        };
        this.replacer.add(towny_town_home_zpos);

        IPlaceholder towny_town_ispublic = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // Returns a boxed Boolean, leaving formatting to the caller; the deprecated
                    // method renders the same value as "true" or "false".
                    return getResident(player).getTown().isPublic();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_ispublic";
            }
        };
        this.replacer.add(towny_town_ispublic);

        IPlaceholder towny_currenttown_ispublic = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().isPublic();
                }catch (Exception ex){ }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_ispublic";
            }
        };
        this.replacer.add(towny_currenttown_ispublic);

        IPlaceholder towny_town_hasupkeep = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return getResident(player).getTown().hasUpkeep();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_hasupkeep";
            }
        };
        this.replacer.add(towny_town_hasupkeep);

        IPlaceholder towny_currenttown_hasupkeep = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().hasUpkeep();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_hasupkeep";
            }
        };
        this.replacer.add(towny_currenttown_hasupkeep);

        IPlaceholder towny_town_plot_tax = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // The tax is returned as the raw value from the town. The deprecated method
                    // turns the same value into text with Double.toString.
                    return getResident(player).getTown().getPlotTax();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_plot_tax";
            }
        };
        this.replacer.add(towny_town_plot_tax);

        IPlaceholder towny_currenttown_plot_tax = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getPlotTax();
                } catch (Exception ex) {
                }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_plot_tax";
            }
        };
        this.replacer.add(towny_currenttown_plot_tax);

        IPlaceholder towny_town_embassyplot_tax = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return getResident(player).getTown().getEmbassyPlotTax();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_embassyplot_tax";
            }
        };
        this.replacer.add(towny_town_embassyplot_tax);

        IPlaceholder towny_currenttown_embassyplot_tax = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getEmbassyPlotTax();
                } catch (Exception ex) {
                }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_embassyplot_tax";
            }
        };
        this.replacer.add(towny_currenttown_embassyplot_tax);

        IPlaceholder towny_town_commercialplot_tax = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return getResident(player).getTown().getCommercialPlotTax();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_commercialplot_tax";
            }
        };
        this.replacer.add(towny_town_commercialplot_tax);

        IPlaceholder towny_currenttown_commercialplot_tax = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getCommercialPlotTax();
                } catch (Exception ex) {
                }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_commercialplot_tax";
            }
        };
        this.replacer.add(towny_currenttown_commercialplot_tax);

        IPlaceholder towny_town_residents = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // Counts the resident collection with size(), giving an Integer, e.g. 3 for
                    // three residents. The deprecated method renders its count through
                    // Double.toString instead, so 3 becomes "3.0".
                    return getResident(player).getTown().getResidents().size();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_residents";
            }
        };
        this.replacer.add(towny_town_residents);

        IPlaceholder towny_currenttown_residents = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getResidents().size();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_residents";
            }
        };
        this.replacer.add(towny_currenttown_residents);

        IPlaceholder towny_town_residents_names = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // Builds a comma-and-space list in the order getResidents iterates: residents
                    // A and B give "A, B". A town with no residents yields the empty string, not
                    // null, because ret starts as "" and the loop never runs.
                    String ret = "";
                    int i = 0;
                    for(Resident r : getResident(player).getTown().getResidents()) {
                        // The counter i only marks the first element, so the separator goes
                        // between names and never before the first one.
                        if(i == 0) {
                            ret += r.getName();
                        } else {
                            ret += ", " + r.getName();
                        }
                        i++;
                    }
                    // A successful call always returns a string here, so an empty town shows as
                    // empty text rather than reaching the caller as null.
                    return ret;
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_residents_names";
            }
        };
        this.replacer.add(towny_town_residents_names);

        IPlaceholder towny_town_isopen = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return getResident(player).getTown().isOpen();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_isopen";
            }
        };
        this.replacer.add(towny_town_isopen);

        IPlaceholder towny_currenttown_isopen = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().isOpen();
                }catch (Exception ex){ }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_isopen";
            }
        };
        this.replacer.add(towny_currenttown_isopen);

        IPlaceholder towny_town_balance = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // Returns the holding balance as a raw value; the deprecated method formats
                    // the same balance with Double.toString.
                    return getResident(player).getTown().getHoldingBalance();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_balance";
            }
        };
        this.replacer.add(towny_town_balance);

        IPlaceholder towny_currenttown_balance = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getHoldingBalance();
                }catch (Exception ex){ }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_balance";
            }
        };
        this.replacer.add(towny_currenttown_balance);

        IPlaceholder towny_town_iscapital = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return getResident(player).getTown().isCapital();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_iscapital";
            }
        };
        this.replacer.add(towny_town_iscapital);

        IPlaceholder towny_currenttown_iscapital = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().isCapital();
                }catch (Exception ex){ }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_iscapital";
            }
        };
        this.replacer.add(towny_currenttown_iscapital);

        IPlaceholder towny_town_mayor = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // Goes one level further, to the mayor's resident record, and returns its
                    // name. A failure at the town or the mayor step ends in null.
                    return getResident(player).getTown().getMayor().getName();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_mayor";
            }
        };
        this.replacer.add(towny_town_mayor);

        IPlaceholder towny_currenttown_mayor = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try {
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getMayor().getName();
                }catch (Exception ex){ }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_mayor";
            }
        };
        this.replacer.add(towny_currenttown_mayor);

        IPlaceholder towny_town_townblocks = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    // Returns the size of the town's town-block collection as an Integer. As with
                    // the other towny_town_ entries, a player whose resident or town cannot be
                    // read gets null.
                    return getResident(player).getTown().getTownBlocks().size();
                }catch (Exception ex){
                    return null;
                }
            }

            @Override
            public String getPlaceholder() {
                return "towny_town_townblocks";
            }
        };
        this.replacer.add(towny_town_townblocks);

        IPlaceholder towny_currenttown_townblocks = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                try{
                    return TownyUniverse.getTownBlock(player.getLocation()).getTown().getTownBlocks().size();
                }catch (Exception ex){ }
                return null;
            }

            @Override
            public String getPlaceholder() {
                return "towny_currenttown_townblocks";
            }
        };
        this.replacer.add(towny_currenttown_townblocks);
    }

    @Override
    public List<IPlaceholder> getReplacer() {
        // Returns the live list, not a copy, so callers see and can modify the same list that
        // getPlaceholders iterates.
        return replacer;
    }

    @Override
    public String getCategory() {
        return "Towny";
    }

    @Override
    public List<String> getPlaceholders() {
        // Builds a fresh list of keys on each call, in registration order, so callers may change
        // it without affecting replacer.
        List<String> pl = new ArrayList<String>();
        for (IPlaceholder re : this.replacer) {
            pl.add(re.getPlaceholder());
        }

        return pl;
    }

    /**
     * Looks up the Towny resident by the player's name through TownyUniverse's data source. Any
     * exception from the lookup, including one from a null player's getName, is swallowed and null
     * is returned. Callers depend on their own catch blocks to absorb the failure that follows
     * when they chain on that null.
     */
    private Resident getResident(Player p){
        try {
            return TownyUniverse.getDataSource().getResident(p.getName());
        }catch (Exception ex){ }
        return null;
    }

    /**
     * Older string-keyed entry point: it matches the key case-insensitively, returns the value as
     * text, and on any failure returns the key unchanged, so unresolvable keys pass through into
     * the output as typed. Only towny_town_ keys are handled; every towny_currenttown_ key falls
     * to default.
     */
    @Deprecated
    public String getReplacement(String placeholder, Player player){
        String ret = null;
        // Fetched once before the switch and possibly null. In that case every case fails at
        // r.getTown() and falls back to the placeholder.
        Resident r = getResident(player);
        // A null placeholder throws here, outside any catch. The lowered string is used only for
        // matching; the fallbacks return the caller's original spelling, so "TOWNY_TOWN_NAME"
        // comes back exactly as typed.
        switch (placeholder.toLowerCase()){
            case "towny_town_name":
                try{
                    ret = r.getTown().getName();
                }catch (Exception ex){
                    // The fallback is the key itself rather than null, so a missing resident or
                    // town leaves the placeholder text visible in the output.
                    ret = placeholder;
                }
                break;

            case "towny_town_home_xpos":
                try{
                    // Float.toString widens the coordinate, so a home block at X 12 is rendered as
                    // "12.0".
                    ret = Float.toString(r.getTown().getHomeBlock().getX());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_home_zpos":
                try{
                    ret = Float.toString(r.getTown().getHomeBlock().getZ());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_ispublic":
                try{
                    ret = Boolean.toString(r.getTown().isPublic());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_hasupkeep":
                try{
                    ret = Boolean.toString(r.getTown().hasUpkeep());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_plot_tax":
                try{
                    ret = Double.toString(r.getTown().getPlotTax());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_embassyplot_tax":
                try{
                    ret = Double.toString(r.getTown().getEmbassyPlotTax());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_residents":
                try{
                    // Double.toString renders the count with a decimal part, so 3 residents become
                    // "3.0".
                    ret = Double.toString(r.getTown().getNumResidents());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_residents_names":
                try{
                    for(Resident s : r.getTown().getResidents()){
                        // A null ret marks the first name, so names are joined by a bare comma,
                        // e.g. "A,B", unlike the ", " joining of the IPlaceholder version. An
                        // empty resident list leaves ret null, and the check after the switch
                        // turns that into the placeholder.
                        if(ret == null){
                            ret = s.getName();
                        }else {
                            ret += ","+s.getName();
                        }
                    }
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_isopen":
                try{
                    ret = Boolean.toString(r.getTown().isOpen());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_balance":
                try{
                    ret = Double.toString(r.getTown().getHoldingBalance());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_iscapital":
                try{
                    ret = Boolean.toString(r.getTown().isCapital());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_mayor":
                try{
                    ret = r.getTown().getMayor().getName();
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            case "towny_town_townblocks":
                try{
                    ret = Integer.toString(r.getTown().getTownBlocks().size());
                }catch (Exception ex){
                    ret = placeholder;
                }
                break;

            // Reached by every towny_currenttown_ key and by any key not listed above.
            default:
                ret = placeholder;
                break;
        }

        // Covers the cases that end in null without throwing, such as an empty resident list or a
        // getter that returned null.
        if(ret == null){
            ret = placeholder;
        }

        return ret;
    }
}
