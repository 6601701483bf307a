/*
 * Runs stored script text through a Nashorn engine as interactive placeholders. The first argument
 * selects a script from scriptFiles, and the text is passed through
 * Main.getReplacer().replaceString for the player before evaluation. script_file returns the raw
 * result, while script_file_a turns it into a string and substitutes placeholders in it again.
 * Both share one engine, so top-level values a script defines stay visible to later evaluations.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import me.stst.advancedportals.main.Main;

import org.bukkit.entity.Player;

public class PScriptFile extends PlaceholderCollectionDefault {
	
	private ScriptEngineManager scriptEngineManager;
	private ScriptEngine nashorn;
	private List<IPlaceholderInteractive> interactives;
	private Map<String, String> scriptFiles;
	
	public PScriptFile() {
		this.scriptEngineManager = new ScriptEngineManager();
		// getEngineByName gives null when no engine of that name is installed; the
		// NullPointerException that eval then raises is caught below, and the placeholder yields
		// null.
		this.nashorn = scriptEngineManager.getEngineByName("nashorn");
		this.interactives = new ArrayList<>();
		this.scriptFiles = new ConcurrentHashMap<>();
		
		interactives.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				try {
					return nashorn.eval(Main.getReplacer().replaceString(scriptFiles.get(args[0]), player, null));
				} catch (ScriptException e) {
					e.printStackTrace();
				} catch (NullPointerException e){
					
				}
				return null;
			}
			
			@Override
			public String getPlaceholder() {
				return "script_file";
			}
			
			@Override
			public int getArgsCount() {
				return 1;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "script_file:< file name>";
			}
		});
		interactives.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				try {
					// Script output is placeholder-expanded a second time, so a script can return
					// text that contains further placeholders for this player.
					return Main.getReplacer().replaceString(nashorn.eval(Main.getReplacer().replaceString(scriptFiles.get(args[0]), player, null)).toString(), player, null);
				} catch (ScriptException e) {
					e.printStackTrace();
				} catch (NullPointerException e){
					
				}
				return null;
			}
			
			@Override
			public String getPlaceholder() {
				return "script_file_a";
			}
			
			@Override
			public int getArgsCount() {
				return 1;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "script_file_a:< file name>";
			}
		});
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactives;
	}

	@Override
	public String getCategory() {
		return "Script";
	}

	public Map<String, String> getScriptFiles() {
		return scriptFiles;
	}

	/**
	 * Replaces the map reference; both placeholders read the field on every call, so the new map
	 * is used from the next resolution.
	 */
	public void setScriptFiles(Map<String, String> scriptFiles) {
		this.scriptFiles = scriptFiles;
	}

}
