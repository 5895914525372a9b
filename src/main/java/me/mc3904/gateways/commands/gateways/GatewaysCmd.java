/*
 * Shows a version header for the plugin and then each fixed description line, indented one level,
 * to the player who ran the command; it always returns null.
 */
package me.mc3904.gateways.commands.gateways;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GatewaysCmd extends CommandFormat {
 
    public GatewaysCmd(Gateways plugin) {
        super(plugin, 0, "gateways");
    }

    /**
     * Lines printed in order after the header by execute; the first explains the tag letters P, K,
     * L and T.
     */
    private String[] description = new String[] {
        "Tags " + MessageUtil.bracket("P:Private, K:Password, L:Locked, T:Toll"),
        "Under Construction..."
        };
    
    public String execute(Player p, HashMap<String, String> append, String[] args) {
        
        MessageUtil.sendHeader(p, "Gateways " + MessageUtil.bracket("V" + plugin.getDescription().getVersion()));
        for (String line : description) {
            MessageUtil.sendText(p, line, 1);
        }
        
        return null;
    }
}
