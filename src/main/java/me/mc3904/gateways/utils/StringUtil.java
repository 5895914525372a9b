/*
 * Helpers for the comma lists and color codes used in stored text, and for turning enum-style
 * names into readable ones. match picks the set entry that best fits a typed phrase.
 */
package me.mc3904.gateways.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

public class StringUtil {
	
	public static String compileList(List<String> list){	
		StringBuilder str = new StringBuilder();
		Iterator<String> itr = list.iterator();
		while (itr.hasNext()){
			str.append(itr.next());
			if (itr.hasNext()) str.append(", ");
		}
		return str.toString();
	}
	
	public static List<String> decompileList(String str){
		List<String> result = new ArrayList<String>();
		// Null and an empty string give an empty list.
		if (str == null || str.isEmpty()) return result;
		for (String s : str.split(",")){
			result.add(s.trim());
		}
		return result;
	}
	
	public static String colorize(String string){
		if (string == null) return "";
		for (ChatColor color : ChatColor.values())
			string = string.replace(String.format("&%x",color.getCode()), color.toString());
		return string;
	}
	
	/**
	 * Example: "GATE_FLAG" becomes "Gate Flag". Words of one letter are simply uppercased.
	 */
	public static String decapitalize(String s){
		String[] split = s.toLowerCase().split("_");
		String str = "";
		boolean first = true;
		for (String next : split){
			if (!first){
				str = str + " ";
			}else{
				first = false;
			}
			if (next.length() > 1)
				str += next.substring(0, 1).toUpperCase() + next.substring(1, next.length());
			else str += next.toUpperCase();
		}
		return str;
	}
	
	/**
	 * Scores each candidate by how many words of str it contains, ignoring case. Pattern.quote
	 * keeps regex characters literal. A higher score wins. A tie goes to the candidate whose word
	 * count is closer to str's, and an equal distance keeps the earlier one. A zero score is never
	 * chosen, so with no hits the result is null. Example: for "red gate", the candidate "red
	 * gate" beats "Red Gate Two".
	 */
	public static String match(Set<String> compare, String str){
		int matches = 0;
		int lastmatches = 0;
		String[] strwords = str.split(" ");
		String result = null;
		for (String test : compare){
			matches = 0;
			for (String subtest : strwords)
				if (test.matches("(?i).*"+Pattern.quote(subtest)+".*"))
					matches++;
			if (matches == lastmatches && result != null){
				String[] testwords = test.split(" ");
				String[] resultwords = result.split(" ");
				if (Math.abs(strwords.length - testwords.length) < Math.abs(strwords.length - resultwords.length)){
					result = test;
					lastmatches = matches;
				}
			}else{
				if(matches > lastmatches){
					result = test;
					lastmatches = matches;
				}
			}
		}
		return result;
	}

}
