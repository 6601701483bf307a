/*
 * Holds a player name and an action as two private strings.
 */
package me.stst.advancedportals.tcp;

public class Action {
	
	private String action;
	private String player;
	
}
