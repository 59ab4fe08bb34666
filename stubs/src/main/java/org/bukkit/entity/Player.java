// Stand-in for the Bukkit API and the Minecraft server (not the real ones): an online player.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/** An online player; it keeps the messages it is sent and the sounds played to it. */
public class Player extends HumanEntity implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Location location;
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();

    public Player(Server server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    /** A line starting with "/" is a command: the preprocess event, then, unless cancelled, dispatch; other lines are dropped. */
    public void chat(String line) {
        if (!line.startsWith("/")) {
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, line);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            server.dispatchCommand(this, event.getMessage().substring(1));
        }
    }

    public boolean isOp() {
        return op;
    }

    @Override
    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    /** An op has every permission, any other player none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
