/*
 * Handles the /ra command, which takes one subcommand. tp saves the sender's position and
 * teleports them to the latest alert location recorded by RedAlertListener, back returns them to
 * that saved position, and info prints the version, author and site. tp and back need a player
 * with redalert.tp, while info answers any sender.
 */
package com.evsaren.plugin.redalert;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RedAlertCommand implements CommandExecutor {

    private RedAlert plugin;
    
    public RedAlertCommand(RedAlert plugin) {
        this.plugin = plugin;
    }

    /**
     * Static, so each player's saved return point outlives this executor; keyed by player.
     */
    static HashMap<Player, Location> lastPos = new HashMap<Player, Location>();
    
    /**
     * Set again at the start of every call from the sender type; these fields live on the
     * instance, so they keep their values between calls until overwritten.
     */
    boolean isPlayer;
    boolean success;
    
    Player player = null;
    /**
     * Read once when the executor is built, so this file keeps the color configured at that
     * moment.
     */
    ChatColor color = RedAlert.config.chatColorConfig;
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
        // SENDER MUST BE PLAYER FOR PLAYER-ONLY RA COMMANDS
        if(sender instanceof Player) {
            isPlayer = true;
            player = (Player) sender;
        } else {
            isPlayer = false;
            player = null;
        }
        
        // /RA COMMAND
        if(cmd.getName().equalsIgnoreCase("ra")) {
            // Returning false for a bare /ra lets Bukkit show the command's usage text.
            if(args.length == 0) {
                success = false;
            } else if(args.length == 1) {
                success = true;
                
                if(isPlayer) {
                    if(args[0].equalsIgnoreCase("tp")) {
                        if(player.hasPermission("redalert.tp")) {
                            if(RedAlertListener.alertLocation == null) {
                                sender.sendMessage(color + "[RedAlert] Can't get teleport destination.");
                            } else {
                                // The position is saved before teleporting so back can return
                                // here; a second tp overwrites it, so back goes only one step
                                // back.
                                lastPos.put(player, player.getLocation());
                                player.teleport(RedAlertListener.alertLocation);
                                sender.sendMessage(color + "[RedAlert] Teleporting to alert.");
                            }
                        } else {
                            sender.sendMessage(color + "[RedAlert] You don't have permission to use that command.");
                        }
                    }
                    
                    // Uses the same redalert.tp permission as tp.
                    if(args[0].equalsIgnoreCase("back")) {
                        if(player.hasPermission("redalert.tp")) {
                            if(lastPos.get(player) == null) {
                                sender.sendMessage(color + "[RedAlert] Can't get previous location.");
                            } else {
                                player.teleport(lastPos.get(player));
                                sender.sendMessage(color + "[RedAlert] Returning to previous location.");
                            }
                        } else {
                            sender.sendMessage(color + "[RedAlert] You don't have permission to use that command.");
                        }
                    }
                } else {
                    // Non-player senders reach this for any single argument, including info, which
                    // is still answered below.
                    plugin.logMessage("You must be a player to use that command.");
                }
                
                // Outside the player check, so the console can ask for info too; an unknown single
                // argument gets no reply but still returns true.
                if(args[0].equalsIgnoreCase("info")) {
                    sender.sendMessage(ChatColor.RED + "[RedAlert] v" + RedAlert.pluginVersion + ", by " + RedAlert.pluginAuthor);
                    sender.sendMessage(ChatColor.RED + "[RedAlert] " + RedAlert.pluginSite);
                }
            } else if(args.length > 1) {
                // Returns false, so Bukkit also shows the usage text after this message.
                sender.sendMessage(color + "[RedAlert] Too many arguments for /ra!");
                success = false;
            }
        }
        return success;
    }

}
