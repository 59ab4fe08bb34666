// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;

/** Static access to the running server, which sets itself here when it is created. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * This replaces any earlier server, whereas Bukkit's own setServer throws once a server is
     * set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static ItemFactory getItemFactory() {
        return server.getItemFactory();
    }
}
