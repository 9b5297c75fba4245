/*
 * Watches block placement, block breaking and right-clicks on blocks, and raises an alert when the
 * item in hand, the broken block or the clicked block has a type ID in the matching configured
 * list. Each handler skips players with redalert.exempt, stores the player's location and the
 * material name in static fields, and calls logAlert. logAlert writes the alert to file and
 * console as configured, may warn the player, and messages each online player who has
 * redalert.alerts. Its static alertLocation is the destination RedAlertCommand uses for /ra tp.
 */
package com.evsaren.plugin.redalert;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class RedAlertListener implements Listener {

    RedAlert plugin;
    
    // CONSTRUCTOR
    public RedAlertListener(RedAlert plugin) {
        this.plugin = plugin;
    }
        
    /**
     * Written only by logAlert and read by RedAlertCommand as the /ra tp destination; it stays
     * null until the first alert.
     */
    static Location alertLocation = null;
    /**
     * Set by each handler just before it calls logAlert, which reads its coordinates from here.
     */
    static Location playerLocation = null;
    
    static String lastBlock = null;
    
    static String actionType;
    
    /**
     * Refreshed from config on each alert by logAlert.
     */
    static ChatColor color;
    
    RedAlertLogger fileLog = new RedAlertLogger();
    
    // ================================
    // PLAYER PLACE BLOCK
    // ================================
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerPlaceBlock(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        
        // Each configured ID is compared with the item in hand rather than the placed block; an ID
        // listed twice logs the same placement twice.
        Iterator<Integer> iter = RedAlert.config.placeDisabled.iterator();
        while(iter.hasNext()) {
            int disabledID = iter.next();
            if(disabledID == player.getItemInHand().getTypeId()) {
                // The return ends the whole handler, so an exempt player also skips every later
                // ID.
                if(player.hasPermission("redalert.exempt")) { return; } // CHECK FOR EXEMPT PERMISSION
                
                playerLocation = player.getLocation();
                
                lastBlock = event.getBlockPlaced().getType().name();
                logAlert("placed", player, lastBlock, playerLocation);
            }
        }
    }
    
    // ================================
    // PLAYER BREAK BLOCK
    // ================================
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerBreakBlock(BlockBreakEvent event) {
        Player player = event.getPlayer();
        
        // The broken block's own type is compared, so the alert fires whatever the player is
        // holding.
        Iterator<Integer> iter = RedAlert.config.breakDisabled.iterator();
        while(iter.hasNext()) {
            int disabledID = iter.next();
            if(disabledID == event.getBlock().getTypeId()) {
                if(player.hasPermission("redalert.exempt")) { return; } // CHECK FOR EXEMPT PERMISSION
                
                playerLocation = player.getLocation();
                
                lastBlock = event.getBlock().getType().name();
                logAlert("destroyed", player, lastBlock, playerLocation);
            }
        }
    }
    
    // ================================
    // PLAYER INTERACT (right click)
    // ================================
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();                
        
        // RIGHT CLICK?
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Uses the same useDisabled list as onPlayerItemUse but matches the clicked block, so
            // one right-click can raise alerts from both handlers.
            Iterator<Integer> iter = RedAlert.config.useDisabled.iterator();
            while(iter.hasNext()) {
                int disabledID = iter.next();
                // BLOCK DISABLED?
                if(disabledID == event.getClickedBlock().getTypeId()) {
                    if(player.hasPermission("redalert.exempt")) { return; } // CHECK FOR EXEMPT PERMISSION
                    
                    playerLocation = player.getLocation();
                    
                    lastBlock = event.getClickedBlock().getType().name();
                    logAlert("used", player, lastBlock, playerLocation);
                }
            }
        }
    }
    
    // ================================
    // PLAYER ITEM USE
    // ================================
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.MONITOR)
    private void onPlayerItemUse(PlayerInteractEvent event) {
        Player player = event.getPlayer();        
        
        // RIGHT CLICK?
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Only right-clicks on a block count, so using a listed item while aiming at the air
            // is never checked.
            Iterator<Integer> iter = RedAlert.config.useDisabled.iterator();
            while(iter.hasNext()) {
                int disabledID = iter.next();
                // ITEM IN HAND DISABLED?
                if(disabledID == event.getPlayer().getItemInHand().getTypeId()) {
                    if(player.hasPermission("redalert.exempt")) { return; } // CHECK FOR EXEMPT PERMISSION
                    
                    playerLocation = player.getLocation();
                    
                    lastBlock = event.getPlayer().getItemInHand().getType().name();
                    logAlert("used", player, lastBlock, playerLocation);
                }
            }
        }
        
    }
        
    /**
     * Block coordinates are floored by getBlockX and its siblings: a stored x of 10.7 prints as 10
     * and -0.3 as -1.
     */
    private void logAlert(String actionType, Player player, String lastBlock, Location location) {
        
        String x = Integer.toString(playerLocation.getBlockX());
        String y = Integer.toString(playerLocation.getBlockY());
        String z = Integer.toString(playerLocation.getBlockZ());
        
        String world = player.getWorld().getName();
        
        // Each new alert replaces the destination, so /ra tp always goes to where the most recent
        // alert happened.
        alertLocation = playerLocation;
        // Read again on every alert, so messages follow the currently configured color.
        color = RedAlert.config.chatColorConfig;
                                
        // FILE LOGGING?
        if(RedAlert.config.fileLog) {
            // A logged line reads like "<list name> placed TNT at [10,64,-1 in world]"; console
            // and admin messages use the same text.
            fileLog.logEvent(player.getPlayerListName() + " " + actionType + " " + lastBlock + " at [" + x + "," + y + "," + z + " in " + world + "]");
        }
        
        // /CONSOLE LOGGING?
        if(RedAlert.config.consoleLog) {
            plugin.logWarning(player.getPlayerListName() + " " + actionType + " " + lastBlock + " at [" + x + "," + y + "," + z + " in " + world + "]");
        }
            
        // /PLAYER ALERT?
        if(RedAlert.config.warnUser) {
            // The acting player may also have redalert.alerts and then gets the admin line as
            // well.
            player.sendMessage(color + "Your use of " + lastBlock + " has been logged.");
        }
        
        // /ADMINISTRATOR ALERT
        for(Player p : Bukkit.getOnlinePlayers()) {
            // Permission is checked for each online player at the moment of the alert.
            if(p.hasPermission("redalert.alerts")) {
                p.sendMessage(color + "[RedAlert] " + player.getPlayerListName() + " " + actionType + " " + lastBlock + " at [" + x + "," + y + "," + z + " in " + world + "]");
            }
        }    
    }
}
