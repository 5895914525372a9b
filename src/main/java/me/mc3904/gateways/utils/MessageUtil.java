/*
 * Builds chat lines from colored prefixes and sends them to a player. The send methods pass
 * through sendText, which adds the text color and indentation.
 */
package me.mc3904.gateways.utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class MessageUtil {
	
	/**
	 * These fields are public, static and not final, so changing one alters every later message.
	 * tab is added once per indent level.
	 */
	public static String tab = "    ";
	public static ChatColor textcolor = ChatColor.GRAY;
	public static String bullet = ChatColor.DARK_GRAY + "<> ";
	public static String error = ChatColor.DARK_GRAY + "<" + ChatColor.DARK_RED +"!" + ChatColor.DARK_GRAY + "> ";
	public static String warning = ChatColor.DARK_GRAY + "<" + ChatColor.GOLD +"!" + ChatColor.DARK_GRAY + "> ";
	
	public static String header = ChatColor.WHITE + "Gateways" + ChatColor.DARK_GRAY + " > " + textcolor;
	
	public static String bracket(String s){
		// Ends with textcolor, so text following the bracket goes back to the normal gray.
		return ChatColor.DARK_GRAY + "[" + ChatColor.WHITE + s + ChatColor.DARK_GRAY + "]" + MessageUtil.textcolor;
	}

	public static String tag(String str, String blt, ChatColor color){
		return str + ChatColor.DARK_GRAY + "<" + color + blt + ChatColor.DARK_GRAY + ">";
	}
	
	public static void sendHeader(Player p, String s){
		p.sendMessage(MessageUtil.header + s);
	}
	
	public static void sendText(Player p, String s, int indent){
		String msg = MessageUtil.textcolor + s;
		for (int i=0;i<indent;i++){
			// Indentation goes in front of the color code. An indent of 2 gives 8 leading spaces,
			// and zero or a negative indent gives none.
			msg = MessageUtil.tab + msg;
		}
		p.sendMessage(msg);
	}
	
	public static void sendListItem(Player p, String s, int indent){
		sendText(p, MessageUtil.bullet + MessageUtil.textcolor + s, indent);
	}
	
	public static void sendError(Player p, String s, int indent){
		// The message still passes through sendText, so a gray code comes before the error prefix
		// and dark gray after it.
		sendText(p, MessageUtil.error + ChatColor.DARK_GRAY + s, indent);
	}
	
	public static void sendWarning(Player p, String s, int indent){
		sendText(p, MessageUtil.warning + ChatColor.DARK_GRAY + s, indent);
	}

}
