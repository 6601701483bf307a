/*
 * Resolves placeholder tokens in text for a player and an optional portal. The constructor fills
 * two maps: plain placeholders keyed by name, and interactive ones keyed by the text before a
 * colon. Entries come from groups that are always loaded, from groups whose plugin is enabled, and
 * from the TCP group when the server setting is on. replaceString and replaceCondition first
 * evaluate <script:...> sections with the script engine, then replace {...} tokens, resolving
 * [...] sub-tokens inside each one first. Each token goes through requestReplacement, which falls
 * back to the portal placeholders.
 */
package me.stst.advancedportals.placeholders;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.Portal;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderReplacer {

	ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
	/**
	 * Shared by both replace methods to evaluate script bodies; it is created once per replacer.
	 */
	ScriptEngine nashorn = scriptEngineManager.getEngineByName("nashorn");

	/**
	 * placeholder, replacement
	 */
	private HashMap<String, IPlaceholder> replacer = new HashMap<>();
	/**
	 * placeholder, replacement
	 */
	private HashMap<String, IPlaceholderInteractive> interactiveReplacer = new HashMap<>();

	/**
	 * Reachable through the getters; pPortal is kept only as the fallback for names that neither
	 * map holds.
	 */
	private PBungee pBungee;
	private PPortal pPortal;
	private PScriptFile pScriptFile;

	/**
	 * Load order matters for duplicate keys: both put helpers use HashMap.put, so a later group
	 * replaces an earlier entry with the same key, and the Bungee and script groups loaded last
	 * win.
	 */
	public PlaceholderReplacer() {
		PPlayer playerpl = new PPlayer();
		putReplacer(playerpl.getReplacer());
		putInteractiveReplacer(playerpl.getInteractiveReplacer());
		PBukkit bukkitpl = new PBukkit();
		putReplacer(bukkitpl.getReplacer());
		putInteractiveReplacer(bukkitpl.getInteractiveReplacer());
		putInteractiveReplacer(new PParticle().getInteractiveReplacer());
		putInteractiveReplacer(new PSound().getInteractiveReplacer());
		// Each optional group is loaded only if its plugin is enabled while this constructor runs;
		// a plugin enabled later is picked up only by a new replacer.
		if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
			PVault vaultpl = new PVault(true);
			putReplacer(vaultpl.getReplacer());
			putInteractiveReplacer(vaultpl.getInteractiveReplacer());
		}
		if (Bukkit.getPluginManager().isPluginEnabled("GAListener")) {
			PGAListener galistenerpl = new PGAListener();
			putReplacer(galistenerpl.getReplacer());
			putInteractiveReplacer(galistenerpl.getInteractiveReplacer());
		}
		if (Bukkit.getPluginManager().isPluginEnabled("Towny")) {
			PTowny townypl = new PTowny();
			putReplacer(townypl.getReplacer());
			putInteractiveReplacer(townypl.getInteractiveReplacer());
		}
		if (Bukkit.getPluginManager().isPluginEnabled("VoteParty")) {
			PVotePartyFree votepartypl = new PVotePartyFree();
			putReplacer(votepartypl.getReplacer());
			putInteractiveReplacer(votepartypl.getInteractiveReplacer());
		}
		if (Bukkit.getPluginManager().isPluginEnabled("ASkyBlock")) {
			PASkyBlock asb = new PASkyBlock();
			putReplacer(asb.getReplacer());
			putInteractiveReplacer(asb.getInteractiveReplacer());
		}
		if (Bukkit.getPluginManager().isPluginEnabled("AcidIsland")) {
			PAcidIsland ai = new PAcidIsland();
			putReplacer(ai.getReplacer());
			putInteractiveReplacer(ai.getInteractiveReplacer());
		}
		if (Bukkit.getPluginManager().isPluginEnabled("TitleAdvanced")) {
			PTitleAdvanced titleAdvanced = new PTitleAdvanced();
			putReplacer(titleAdvanced.getReplacer());
			putInteractiveReplacer(titleAdvanced.getInteractiveReplacer());
		}
		if (Bukkit.getPluginManager().isPluginEnabled("AnimatedTitle")) {
			PAnimatedTitle animatedTitle = new PAnimatedTitle();
			putReplacer(animatedTitle.getReplacer());
			putInteractiveReplacer(animatedTitle.getInteractiveReplacer());
		}
		// TCP placeholders depend on a setting rather than on a plugin.
		if (Main.getSettings().isUseServer()) {
			PTCP ptcp = new PTCP();
			putReplacer(ptcp.getReplacer());
			putInteractiveReplacer(ptcp.getInteractiveReplacer());
		}
		this.pBungee = new PBungee();
		putReplacer(pBungee.getReplacer());
		putInteractiveReplacer(pBungee.getInteractiveReplacer());
		// The portal placeholders go into neither map; they are consulted only when a token is
		// left unreplaced.
		pPortal = new PPortal();
		pScriptFile = new PScriptFile();
		putInteractiveReplacer(pScriptFile.getInteractiveReplacer());

	}

	/**
	 * The flag is ignored; this behaves exactly like the no-argument constructor.
	 */
	public PlaceholderReplacer(boolean hook) {
		this();
	}

	/**
	 * If no placeholder is found, falls back to the portal placeholders and
	 * returns null if those don't match either.
	 */
	public String requestReplacement(String placeholder, Player p, Portal portal) {
		// Kept to detect whether anything was replaced, since placeholder is overwritten on
		// success.
		String org = placeholder;
		try {
			// The plain lookup lowercases the token, so a plain key matches only if it was
			// registered in lower case; the interactive lookup below keeps the case.
			IPlaceholder temp = replacer.get(placeholder.toLowerCase());
			if (temp == null) {
				// The key is the text before the first colon, so "abc:x;y" looks up "abc". A token
				// with no colon makes substring throw, which the catch turns into no replacement.
				IPlaceholderInteractive interactive = interactiveReplacer
						.get(placeholder.substring(0, placeholder.indexOf(':')));
				if (interactive != null) {
					String[] args = getArgs(placeholder);
					// Extra arguments are allowed; too few leave the token unchanged.
					if (args.length >= interactive.getArgsCount()) {
						placeholder = interactive.getReplacement(p, args).toString();
					}
				}
			} else {
				// A replacer returning null throws on toString, and the catch leaves the token
				// unchanged.
				placeholder = temp.getReplacement(p).toString();
			}
		} catch (NullPointerException | IllegalArgumentException | StringIndexOutOfBoundsException e) {
		}
		// A result equal to the token, ignoring case, counts as not replaced. "world" is excluded
		// from the portal fallback, so an unresolved "world" is returned as is. Otherwise the
		// portal placeholders decide, and a null result means unresolved.
		if (org.equalsIgnoreCase(placeholder) && !placeholder.equalsIgnoreCase("world")) {
			Object ret = pPortal.getReplacement(placeholder, portal, p);
			if (ret != null) {
				return ret.toString();
			} else {
				return null;
			}
		} else {
			return placeholder;
		}
	}

	/**
	 * Like requestReplacement, but String replacements are wrapped in quotes,
	 * with their quotes and backslashes escaped. Only for Conditions
	 */
	public String requestReplacementCondition(String placeholder, Player p, Portal portal) {
		// The lookup steps match requestReplacement; the difference is that the raw result object
		// is kept so its type can be checked.
		String org = placeholder;
		Object ret = null;
		try {
			IPlaceholder temp = replacer.get(placeholder.toLowerCase());
			if (temp == null) {
				IPlaceholderInteractive interactive = interactiveReplacer
						.get(placeholder.substring(0, placeholder.indexOf(':')));
				if (interactive != null) {
					String[] args = getArgs(placeholder);
					if (args.length >= interactive.getArgsCount()) {
						ret = interactive.getReplacement(p, args);
					}
				}
			} else {
				ret = temp.getReplacement(p);
			}
		} catch (NullPointerException | IllegalArgumentException | StringIndexOutOfBoundsException e) {
		}
		// A String result becomes a quoted literal with backslashes doubled first and quotes
		// escaped second. For example, a"b becomes "a\"b". Numbers and other objects pass through
		// unquoted.
		if (ret != null && ret instanceof String) {
			placeholder = "\"" + ret.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		} else if (ret != null) {
			placeholder = ret.toString();
		}
		// A quoted result starts with a quote, so a found string almost never equals the token and
		// skips the portal fallback; ret is reused for the portal result.
		if (org.equalsIgnoreCase(placeholder) && !placeholder.equalsIgnoreCase("world")) {
			ret = pPortal.getReplacement(placeholder, portal, p);
			if (ret != null) {
				return ret.toString();
			} else {
				return null;
			}
		} else {
			return placeholder;
		}
	}

	/**
	 * Overwrites an existing key, unlike addPlaceholder.
	 */
	private void putReplacer(List<IPlaceholder> relist) {
		for (IPlaceholder re : relist) {
			replacer.put(re.getPlaceholder(), re);
		}
	}

	private String[] getArgs(String placeholder) {
		// Takes everything after the first colon and splits it on semicolons. "x:1;2" gives [1, 2]
		// and "x:" gives one empty string. Trailing empty parts are dropped, so "x:1;" gives [1].
		return placeholder.substring(placeholder.indexOf(':') + 1, placeholder.length()).split(";");
	}

	/**
	 * Interactive keys are stored as given, with no lowercasing, and replace any existing entry.
	 */
	private void putInteractiveReplacer(List<IPlaceholderInteractive> relist) {
		for (IPlaceholderInteractive re : relist) {
			interactiveReplacer.put(re.getPlaceholder(), re);
		}
	}

	/**
	 * The first registration wins: a taken key returns false so an outside caller can see the
	 * clash. Only the plain map is checked.
	 */
	protected boolean addPlaceholder(IPlaceholder pl) {
		if (replacer.containsKey(pl.getPlaceholder())) {
			return false;
		} else {
			replacer.put(pl.getPlaceholder(), pl);
			return true;
		}
	}

	protected void addPlaceholderCollection(PlaceholderColletion pl) {
		for (IPlaceholder plin : pl.getReplacer()) {
			addPlaceholder(plin);
		}
		// Interactive entries of a collection replace existing keys, unlike the plain entries
		// added above.
		putInteractiveReplacer(pl.getInteractiveReplacer());
	}

	/**
	 * @return replaced string. If no placeholder found returns the same string.
	 */
	public String replaceCondition(String text, Player p, Portal portal) {
		// First <>
		Pattern scpattern = Pattern.compile("<script:(.+?)>");
		// Pass one: each script body is first run through replaceCondition itself, so its
		// placeholders are filled in before the engine evaluates it. The lazy pattern stops at the
		// first >, so a body cannot contain >.
		Matcher scmatcher = scpattern.matcher(text);
		StringBuilder scbuilder = new StringBuilder();
		// j marks the end of the last section copied; text between sections is appended unchanged.
		int j = 0;

		while (scmatcher.find()) {
			String replacement = null;

			String s = scmatcher.group().substring(scmatcher.group().indexOf(':') + 1, scmatcher.group().indexOf('>'));
			s = replaceCondition(s, p, portal);
			try {
				replacement = Objects.toString(nashorn.eval(s), null);
			} catch (ScriptException ex) {
				ex.printStackTrace();
			}
			// If evaluation fails or yields null, the raw body (abc in <script:abc>) is tried as a
			// placeholder name; if that also fails, the whole section is kept verbatim.
			if (replacement == null) {
				replacement = requestReplacementCondition(scmatcher.group(1), p, portal);
			}
			scbuilder.append(text.substring(j, scmatcher.start()));
			if (replacement == null) {
				scbuilder.append(scmatcher.group(0));
			} else {
				scbuilder.append(replacement);
			}

			j = scmatcher.end();
		}

		// Appends the tail after the last script section; the {} pass then runs on this rebuilt
		// text.
		scbuilder.append(text.substring(j, text.length()));
		text = scbuilder.toString();
		// Second {}
		Pattern pattern = Pattern.compile("\\{(.+?)\\}");
		Matcher matcher = pattern.matcher(text);
		StringBuilder builder1 = new StringBuilder();
		int i = 0;
		while (matcher.find()) {
			// Replacing placeholders in placeholders like:
			// {world_time_[tp_world]}
			// Has to go first. Otherwise other placeholders like {tp_world}
			// would get replaced first
			String placeholder = matcher.group(1);
			// Example: in {world_time_[tp_world]}, if tp_world resolves to w1, the lookup becomes
			// world_time_w1. An unresolved [x] keeps its brackets.
			if (matcher.group(1).contains("[") && matcher.group(1).contains("]")) {
				Pattern pattern1 = Pattern.compile("\\[(.+?)\\]");
				Matcher matcher1 = pattern1.matcher(matcher.group(1));
				StringBuilder builder11 = new StringBuilder();
				int k = 0;
				while (matcher1.find()) {
					String replacement = requestReplacement(matcher1.group(1), p, portal);
					builder11.append(placeholder.substring(k, matcher1.start()));
					if (replacement == null) {
						builder11.append(matcher1.group(0));
					} else {
						builder11.append(replacement);
					}

					k = matcher1.end();
				}
				builder11.append(placeholder.substring(k));
				placeholder = builder11.toString();
			}
			// A leading // escapes the placeholder: the slashes are dropped
			// and the placeholder is kept as written
			String replacement = null;
			// The slashes always lie after the previous match, which ends in }, so start - 2 is
			// never below i. For example, //{name} outputs {name}.
			if (!(matcher.start() >= 2 && text.charAt(matcher.start() - 2) == '/'
					&& text.charAt(matcher.start() - 1) == '/')) {
				builder1.append(text.substring(i, matcher.start()));
				replacement = requestReplacement(placeholder, p, portal);
			} else {
				builder1.append(text.substring(i, matcher.start() - 2));
			}
			// Both escaped and unresolved tokens are written back as the original match, including
			// any [..] text, not the partly substituted name.
			if (replacement == null) {
				builder1.append(matcher.group(0));
			} else {
				builder1.append(replacement);
			}
			i = matcher.end();
		}

		builder1.append(text.substring(i, text.length()));

		return builder1.toString();

	}

	/**
	 * @return replaced string. If no placeholder found returns the same string.
	 */
	public String replaceString(String text, Player p, Portal portal) {
		// First <>
		Pattern scpattern = Pattern.compile("<script:(.+?)>");
		// Same two passes as replaceCondition; script bodies are still preprocessed with
		// replaceCondition. The only difference is the fallback for a failed script.
		Matcher scmatcher = scpattern.matcher(text);
		StringBuilder scbuilder = new StringBuilder();
		int j = 0;

		while (scmatcher.find()) {
			String replacement = null;

			String s = scmatcher.group().substring(scmatcher.group().indexOf(':') + 1, scmatcher.group().indexOf('>'));
			s = replaceCondition(s, p, portal);
			try {
				replacement = Objects.toString(nashorn.eval(s), null);
			} catch (ScriptException ex) {
				ex.printStackTrace();
			}
			// Uses requestReplacement here, so string results come back unquoted.
			if (replacement == null) {
				replacement = requestReplacement(scmatcher.group(1), p, portal);
			}
			scbuilder.append(text.substring(j, scmatcher.start()));
			if (replacement == null) {
				scbuilder.append(scmatcher.group(0));
			} else {
				scbuilder.append(replacement);
			}

			j = scmatcher.end();
		}

		scbuilder.append(text.substring(j, text.length()));
		text = scbuilder.toString();
		// Second {}
		Pattern pattern = Pattern.compile("\\{(.+?)\\}");
		Matcher matcher = pattern.matcher(text);
		StringBuilder builder1 = new StringBuilder();
		int i = 0;
		while (matcher.find()) {
			// Replacing placeholders in placeholders like:
			// {world_time_[tp_world]}
			// Has to go first. Otherwise other placeholders like {tp_world}
			// would get replaced first
			String placeholder = matcher.group(1);
			if (matcher.group(1).contains("[") && matcher.group(1).contains("]")) {
				Pattern pattern1 = Pattern.compile("\\[(.+?)\\]");
				Matcher matcher1 = pattern1.matcher(matcher.group(1));
				StringBuilder builder11 = new StringBuilder();
				int k = 0;
				while (matcher1.find()) {
					String replacement = requestReplacement(matcher1.group(1), p, portal);
					builder11.append(placeholder.substring(k, matcher1.start()));
					if (replacement == null) {
						builder11.append(matcher1.group(0));
					} else {
						builder11.append(replacement);
					}

					k = matcher1.end();
				}
				builder11.append(placeholder.substring(k));
				placeholder = builder11.toString();
			}
			// A leading // escapes the placeholder: the slashes are dropped
			// and the placeholder is kept as written
			String replacement = null;
			// The same // escape rule as in replaceCondition applies.
			if (!(matcher.start() >= 2 && text.charAt(matcher.start() - 2) == '/'
					&& text.charAt(matcher.start() - 1) == '/')) {
				builder1.append(text.substring(i, matcher.start()));
				replacement = requestReplacement(placeholder, p, portal);
			} else {
				builder1.append(text.substring(i, matcher.start() - 2));
			}
			if (replacement == null) {
				builder1.append(matcher.group(0));
			} else {
				builder1.append(replacement);
			}
			i = matcher.end();
		}

		builder1.append(text.substring(i, text.length()));

		return builder1.toString();

	}

	/**
	 * Overload with no portal; the portal fallback then receives null.
	 */
	public String replaceString(String text, Player p) {
		return replaceString(text, p, null);
	}

	public PBungee getpBungee() {
		return pBungee;
	}

	public PScriptFile getPScriptFile() {
		return pScriptFile;
	}
}
