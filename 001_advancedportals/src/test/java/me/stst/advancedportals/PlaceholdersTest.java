/*
 * Exercises placeholder replacement through the parse command on a TestServer: built-in
 * collections, escapes, scripts, action placeholders, placeholders of other plugins set in the
 * server's YAML config, the lister, and the public API for adding placeholders. parse(...) returns
 * Steve's last reply followed by the console lines the command logged, as a list; tests that only
 * need the reply cut that part off with replaceAll. Each test starts its own server in the server
 * field, and stop() ends it afterwards.
 */
package me.stst.advancedportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import me.stst.advancedportals.main.AdvancedPortalsAPI;
import me.stst.advancedportals.main.Portal;
import me.stst.advancedportals.placeholders.IPlaceholder;
import me.stst.advancedportals.placeholders.IPlaceholderInteractive;
import me.stst.advancedportals.placeholders.PlaceholderAPI;
import me.stst.advancedportals.placeholders.PlaceholderCollectionDefault;
import me.stst.advancedportals.placeholders.PlaceholderLister;

class PlaceholdersTest {

	private TestServer server;

	@AfterEach
	void stop() {
		server.stop();
	}

	private TestServer start(String standinYml) throws Exception {
		server = TestServer.start(false, standinYml);
		server.type("join Steve", "op Steve", "join Alex");
		return server;
	}

	private String parse(String text) {
		// Notes where the console output stands, so that only the lines from this command are
		// added to the result.
		int before = server.output().size();
		server.type("cmd Steve advancedportals parse " + text);
		List<String> got = server.messages("Steve");
		// Example: a reply 'Steve ' logged as '[Steve] Steve ' comes back as 'Steve [[Steve] Steve
		// ]'.
		return got.get(got.size() - 1) + server.output().subList(before, server.output().size()).toString();
	}

	@Test
	void ownCollectionsAndTheRulesOfTheReplacer() throws Exception {
		// max_players 7 and the motd come from this config; onlineplayers counts Steve and Alex,
		// and worldscount is 1.
		start("server: {motd: Hi there, max_players: 7}\n");
		assertEquals("Steve world 7 2 1 Hi there [[Steve] Steve world 7 2 1 Hi there ]",
				parse("{player_name} {world} {maxplayers} {onlineplayers} {worldscount} {servermotd}"));
		assertTrue(parse("{time}").matches("\\d+/\\d+/\\d+, .*"));
		// Left as text: the escaped player_name, an unknown name, teleport_a given two of its six
		// arguments, and a name that holds [player_name].
		assertEquals("3 {player_name} {nope} {teleport_a:world;1} {world_[player_name]} [[Steve] 3 {player_name} {nope}"
				+ " {teleport_a:world;1} {world_[player_name]} ]", parse("<script:1+2> //{player_name} {nope} {teleport_a:world;1} {world_[player_name]}"));
		// One action placeholder of each kind; the server logs each effect, and the checks below
		// look for those lines in the console output.
		String actions = parse("{console_command:say hi}{broadcast_perm:&aops only;ap.ops}{player_sound:block_portal_travel;2}"
				+ "{world_particle:heart;4}{player_effect:smoke;1;2;3}{teleport_a:world;1;70;2;90;0}");
		assertTrue(actions.contains("[command] CONSOLE ran /say hi"), actions);
		// Alex must not get the broadcast that is limited to ap.ops.
		assertTrue(actions.contains("[broadcast to ap.ops] ops only") && !server.player("Alex").getMessages().contains("ops only"), actions);
		assertTrue(actions.contains("[sound] BLOCK_PORTAL_TRAVEL volume 2.0 for Steve"), actions);
		assertTrue(actions.contains("[particle] 4 HEART in world"), actions);
		assertTrue(actions.contains("[effect] SMOKE speed 1.0 count 2 radius 3 for Steve"), actions);
		assertTrue(actions.contains("[teleport] Steve to world 1.0 70.0 2.0"), actions);
		// An unknown particle or effect name gives false in place of the placeholder.
		assertEquals("falsefalse [[Steve] falsefalse ]", parse("{player_particle:nothing;1}{player_effect:nothing;1;2;3}"));
		// The script returns a broadcast placeholder whose [player_name] is filled in, so the text
		// a script produces is replaced as well.
		String nested = parse("<script:'{broadcast:hi [player_name]}'>");
		assertTrue(nested.contains("[broadcast] hi Steve,"), nested);
		// A script whose result is null leaves its tag in the text.
		assertEquals("a<script:null>b [[Steve] a<script:null>b ]", parse("a<script:null>b"));
	}

	@Test
	void scriptFilesAreReadAtEnableAndOnReload() throws Exception {
		TestServer.delete(Path.of("plugins"));
		Files.createDirectories(Path.of("plugins/AdvancedPortals/scripts"));
		// A script file with a comment line, read when the plugin is enabled.
		Files.writeString(Path.of("plugins/AdvancedPortals/scripts/hello.js"), "// greets\n'Hello ' +\n'{player_name}'");
		server = TestServer.start(true, "");
		server.type("join Steve", "op Steve");
		// later.js does not exist yet, so its placeholder stays as text.
		assertEquals("Hello Steve {script_file:later.js}", parse("{script_file:hello.js} {script_file:later.js}").replaceAll(" \\[.*", ""));
		// '{' + 'world}' only forms {world} when it runs, so the answer 'world', the world's name,
		// shows that script_file_a replaces placeholders in the script's result.
		Files.writeString(Path.of("plugins/AdvancedPortals/scripts/later.js"), "'{' + 'world}'");
		// A file added after enable is only seen once reload scripts has run.
		server.type("cmd Steve advancedportals reload scripts");
		assertEquals("world", parse("{script_file_a:later.js}").replaceAll(" \\[.*", ""));
	}

	@Test
	void otherPluginsCollectionsResolveWhenTheyArePresent() throws Exception {
		// This config adds other plugins with fixed data, so each collection below has values to
		// read.
		start(Files.readString(Path.of("../../../stubs/standin.yml")));
		server.type("move Steve world 3 64 20");
		assertEquals("120.5 121 [Admin] * [S] ! admin", parse("{money} {money_rounded} {prefix} {suffix} {userprefix} {usersuffix} {primary_group}")
				.replaceAll(" \\[\\[.*", ""));
		assertEquals("Springfield Springfield 2 Steve, Alex true 1000.0 0 2", parse("{towny_town_name} {towny_currenttown_name}"
				+ " {towny_town_residents} {towny_town_residents_names} {towny_town_iscapital} {towny_town_balance} {towny_town_home_xpos}"
				+ " {towny_town_townblocks}").replaceAll(" \\[\\[.*", ""));
		// With 23 total votes, 3 relative votes and 7 until the party, the goal per party works
		// out to 10.
		assertEquals("12 23 3 7 4 5", parse("{galistener_votetotal} {voteparty_free_total_votes} {voteparty_free_relative_votes}"
				+ " {voteparty_free_votes_until_party} {voteparty_free_stat_votes} {voteparty_free_stat_total_reward}").replaceAll(" \\[\\[.*", ""));
		assertEquals("100.0 Steve 2 12 PLAINS", parse("{askyblock_home_x} {askyblock_team_leader_name} {askyblock_team_members}"
				+ " {askyblock_island_level} {askyblock_island_biome}").replaceAll(" \\[\\[.*", ""));
		server.type("cmd Steve advancedportals parse {titleadvanced_show:Hello}{animated_title_send:There}");
		assertTrue(server.output().contains("[title] Steve: Hello") && server.output().contains("[title] Steve (animated): There"));
		// Alex is made op, then asks for the island values under his own name.
		server.type("op Alex", "cmd Alex advancedportals parse {acidisland_island_level} {acidisland_island_owner_name}");
		assertEquals(List.of("3 Alex "), server.player("Alex").getMessages());

		server.stop();
		// A config with only an empty Towny entry leaves money, the vote total and the town name
		// as text.
		start("plugins: {Towny: {}}\n");
		assertEquals("{money} {galistener_votetotal} {towny_town_name} [[Steve] {money} {galistener_votetotal} {towny_town_name} ]",
				parse("{money} {galistener_votetotal} {towny_town_name}"));
	}

	@Test
	void placeholderListerPrintsEveryCategoryAndTheTotal() throws Exception {
		server = TestServer.start();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The lister prints to System.out, which is captured here and restored in finally even if
		// it throws.
		System.setOut(new PrintStream(printed));
		try {
			PlaceholderLister.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		for (String category : new String[] {"Bukkit:", "Bungee:", "TCP:", "Script:", "Particles:", "Sounds:", "Player:", "Towny:", "Vault:",
				"AcidIsland:"}) {
			assertTrue(text.contains(category + System.lineSeparator()), category);
		}
		assertTrue(text.contains("   {teleport_a:<world>;<x>;<y>;<z>;<yaw>;<pitch>}") && text.contains("   {send_actions:"));
		// Each placeholder line begins with three spaces and a brace, and the last line must give
		// their count.
		long listed = text.lines().filter(l -> l.startsWith("   {")).count();
		assertTrue(text.endsWith("Total: " + listed + System.lineSeparator()));
	}

	@Test
	void otherPluginsFindPortalsAndAddPlaceholders() throws Exception {
		start("");
		server.type("setblock world 5 64 5 glass", "cmd Steve advancedportals new gate", "cmd Steve advancedportals setmaterial lava",
				"cmd Steve advancedportals open", "hit Steve 5 64 5", "cmd Steve advancedportals gate addactionf {broadcast:x}");
		// Looking up a portal by name ignores case.
		Portal gate = AdvancedPortalsAPI.getPortalByName("GATE");
		assertEquals("gate", gate.getName());
		// Clearing the returned list leaves the registered portals untouched.
		AdvancedPortalsAPI.getAllPortals().clear();
		assertEquals(List.of(gate), AdvancedPortalsAPI.getAllPortals());

		Map<String, Object> map = gate.serialize();
		Portal back = Portal.deSerialize(map);
		// Serialising, reading back and serialising again gives an equal map.
		assertEquals(map, back.serialize());

		Plugin caller = server.standIn.getServer().getPluginManager().getPlugin("AdvancedPortals");
		assertTrue(PlaceholderAPI.addPlaceholder(placeholder("shout", "HEY"), caller));
		// A second placeholder under a name already taken is refused.
		assertFalse(PlaceholderAPI.addPlaceholder(placeholder("shout", "again"), caller));
		// This collection's shout clashes with the earlier one, and {shout} still gives HEY below,
		// while whisper and the interactive echo are added.
		PlaceholderAPI.addPlaceholderCollection(new PlaceholderCollectionDefault() {
			@Override
			public List<IPlaceholder> getReplacer() {
				return List.of(placeholder("whisper", "psst"), placeholder("shout", "no"));
			}

			@Override
			public List<IPlaceholderInteractive> getInteractiveReplacer() {
				return List.of(new IPlaceholderInteractive() {
					public Object getReplacement(Player p, String[] args) {
						return args[0];
					}

					public String getPlaceholder() {
						return "echo";
					}

					public int getArgsCount() {
						return 1;
					}

					public String getPlaceholderDes() {
						return "";
					}
				});
			}
		}, caller);
		assertEquals("HEY psst hi", parse("{shout} {whisper} {echo:hi}").replaceAll(" \\[\\[.*", ""));
	}

	/**
	 * Builds a plain placeholder with a fixed name and value.
	 */
	private static IPlaceholder placeholder(String name, String value) {
		return new IPlaceholder() {
			@Override
			public Object getReplacement(Player p) {
				return value;
			}

			@Override
			public String getPlaceholder() {
				return name;
			}
		};
	}
}
