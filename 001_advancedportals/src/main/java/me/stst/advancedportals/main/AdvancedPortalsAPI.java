/*
 * Static lookups that other plugins can call for portals held by Main's portal checker.
 */
package me.stst.advancedportals.main;

import java.util.ArrayList;
import java.util.List;

public class AdvancedPortalsAPI {

    public static Portal getPortalByName(String name) {
        return Main.getPortalChecker().getPortal(name);
    }

    public static List<Portal> getAllPortals() {
        // The result is a fresh list of the same Portal objects, so adding to it or removing from
        // it leaves the checker's own list unchanged.
        return cloneList(Main.getPortalChecker().getPortals());
    }

    private static List<Portal> cloneList(List<Portal> list) {
        List<Portal> ret = new ArrayList<>();

        for (Portal o : list) {
            ret.add(o);
        }

        return ret;
    }
}
