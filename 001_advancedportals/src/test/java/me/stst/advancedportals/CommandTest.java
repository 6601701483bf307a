/*
 * Drives the portal commands end to end on a TestServer: each test types console lines such as
 * join, setblock, hit and cmd, then checks the chat lines Steve received and the blocks and Portal
 * objects that result. Steve is op and Alex is not, which the permission check relies on. A
 * steve(...) call returns only the lines since the previous read, so each step checks its own
 * replies. makeGate builds the two-block water gate that most tests start from.
 */
package me.stst.advancedportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import me.stst.advancedportals.main.AdvancedPortalsAPI;
import me.stst.advancedportals.main.Portal;

class CommandTest {

	private TestServer server;

	@BeforeEach
	void start() throws Exception {
		// Each test gets its own server, which stop() ends after the test.
		server = TestServer.start();
		server.type("join Steve", "op Steve", "join Alex");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * Sends each command as Steve in the given order and returns what Steve was told since the
	 * last read, so one call can check the replies of several commands together.
	 */
	private List<String> steve(String... commands) {
		for (String command : commands) {
			server.type("cmd Steve advancedportals " + command);
		}
		return server.messages("Steve");
	}

	private Material block(int x, int y, int z) {
		return server.standIn.getServer().getWorld("world").getBlockAt(x, y, z).getType();
	}

	/** A portal "gate" of two glass blocks at 5 64 5 and 5 65 5, made and opened as water. */
	private void makeGate() {
		server.type("setblock world 5 64 5 glass", "setblock world 5 65 5 glass");
		steve("new gate", "setmaterial water", "open");
		// The shape only becomes the portal when Steve hits one of its blocks after open.
		server.type("hit Steve 5 64 5");
	}

	@Test
	void makingAPortalTurnsTheConnectedShapeIntoItsMaterial() {
		// The glass at x 60 is not joined to the other two blocks, so it has to stay glass.
		server.type("setblock world 5 64 5 glass", "setblock world 5 65 5 glass", "setblock world 60 64 5 glass");
		assertEquals(List.of("[AdvancedPortals] Portal gate made, set its material, condition and actions, then open it",
				"[AdvancedPortals] Material of gate set to WATER",
				"[AdvancedPortals] Hit or break a block of the portal shape to open gate"), steve("new gate", "setmaterial water", "open"));
		// Breaking a block picks the shape just as hitting it does.
		server.type("break Steve 5 64 5");
		assertEquals(List.of("[AdvancedPortals] Portal gate is open"), server.messages("Steve"));
		// Steve has left create mode, so this hit gets no reply.
		server.type("hit Steve 1 63 1");
		assertEquals(List.of(), server.messages("Steve"), "made: no longer in either mode");
		// Water placed as portal material reads back as STATIONARY_WATER.
		assertEquals(Material.STATIONARY_WATER, block(5, 64, 5));
		assertEquals(Material.STATIONARY_WATER, block(5, 65, 5));
		assertEquals(Material.GLASS, block(60, 64, 5), "outside the check area");
		assertEquals(2, AdvancedPortalsAPI.getPortalByName("gate").getLocations().getLocations().size());
	}

	@Test
	void makingAPortalRefusesWhatIsOutOfTurn() {
		// Alex is not op, so he is refused before any argument is checked.
		server.type("cmd Alex advancedportals new gate");
		assertEquals(List.of("[AdvancedPortals] You do not have permission to do that"), server.messages("Alex"));
		assertEquals(List.of("[AdvancedPortals] Too few arguments"), steve("new"));
		String notEditing = "[AdvancedPortals] You are not editing a portal: use new <name> or name the portal";
		// open and util both need a portal being edited, so each gives the same reply.
		assertEquals(List.of(notEditing, notEditing), steve("open", "util"));
		steve("new gate");
		// After new without open, a hit is refused and the glass is left as it was, as the last
		// assertion checks.
		server.type("setblock world 1 64 1 glass", "hit Steve 1 64 1");
		assertEquals(List.of("[AdvancedPortals] You are not in create mode: use open first"), server.messages("Steve"));
		// reset leaves editing; a second reset finds nothing to leave.
		assertEquals(List.of("[AdvancedPortals] Left editing gate"), steve("reset"));
		assertEquals(List.of("[AdvancedPortals] You are not editing a portal: use new <name> or name the portal"), steve("reset"));
		assertEquals(Material.GLASS, block(1, 64, 1));
	}

	@Test
	void commandsByPortalName() {
		makeGate();
		// Throws away makeGate's replies so the next assertions see only their own.
		server.messages("Steve");
		assertEquals(List.of("[AdvancedPortals] Unknown portal"), steve("nothere info"));
		assertEquals(List.of("[AdvancedPortals] Incorrect input"), steve("gate fly"));
		assertEquals(List.of("[AdvancedPortals] Unknown material: use water, web, cane, air, nether_n, nether_w, end or lava"),
				steve("gate setmaterial nether_s"));
		steve("gate setmaterial nether_w");
		assertEquals(Material.PORTAL, block(5, 64, 5));
		// The block's data value is checked along with its type.
		assertEquals(2, server.standIn.getServer().getWorld("world").getBlockAt(5, 64, 5).getData());
		// The condition is built from the remaining words, each followed by a space, hence the
		// trailing space.
		assertEquals(List.of("[AdvancedPortals] Condition of gate set to 1 < 2 "), steve("gate setcondition 1 < 2"));
		assertEquals(List.of("[AdvancedPortals] Portal gate is closed"), steve("gate close"));
		// Closing turns the shape to air; open old brings the material back without a new shape
		// being picked.
		assertEquals(Material.AIR, block(5, 65, 5));
		assertEquals(List.of("[AdvancedPortals] Portal gate is open"), steve("gate open old"));
		assertEquals(Material.PORTAL, block(5, 65, 5));
		// Opening by name and picking a shape again must not register gate a second time.
		steve("gate open");
		server.type("setblock world 1 64 1 glass", "hit Steve 1 64 1");
		assertEquals(1, AdvancedPortalsAPI.getAllPortals().size(), "opened again, registered once");

		List<String> info = steve("gate info");
		// TestServer shows a FancyMessage part as its text, then its click action and value and
		// its tooltip lines joined by ' / ', each in angle brackets.
		assertTrue(info.contains("   Material: NETHER_W <suggest_command: /advancedportals gate setmaterial NETHER_W> <hover: Available materials"
				+ " / water, web, cane, air, nether_n, nether_w, end, lava / Click to change the material>"), info.toString());
		assertTrue(info.contains("   Util commands <run_command: /advancedportals gate util> <hover: Click to see all util commands for this portal>"));
		assertEquals(List.of("[AdvancedPortals] Portal renamed to gate2"), steve("gate setname gate2"));
		assertTrue(steve("list").contains("      gate2: [Info] <run_command: /advancedportals gate2 info> <hover: Click to get more informations"
				+ " about this portal>[Util] <run_command: /advancedportals gate2 util> <hover: Click to see the util commands for this portal>"));
		assertEquals(List.of("[AdvancedPortals] Portal gate2 deleted"), steve("gate2 delete"));
		assertEquals(List.of(), AdvancedPortalsAPI.getAllPortals());
	}

	@Test
	void actionListsChangeTheRightListAndAWrongPositionIsTold() {
		makeGate();
		Portal gate = AdvancedPortalsAPI.getPortalByName("gate");
		// Trace: b is appended, 0 inserts a at the front, and x is no number, so 'x {broadcast:c}'
		// is appended as one action; each stored action keeps a trailing space.
		steve("gate addactiont {broadcast:b}", "gate addactiont 0 {broadcast:a}", "gate addactiont x {broadcast:c}", "gate addactionf {broadcast:f}");
		assertEquals(List.of("{broadcast:a} ", "{broadcast:b} ", "x {broadcast:c} "), gate.getActionsTrue());
		// 9 is past the end of the three actions, yet the command still succeeds.
		assertEquals(List.of("[AdvancedPortals] Actions of gate changed"), steve("gate addactiont 9 {broadcast:d}"));
		assertEquals("9 {broadcast:d} ", gate.getActionsTrue().get(3), "a position past the end appends the whole text");
		// The swap gives b, a, x c, 9 d; setting 2 and removing 3 leave b, a, set; the one false
		// action is replaced by g.
		steve("gate swapactiont 0 1", "gate setactiont 2 {broadcast:set}", "gate removeactiont 3", "gate setactionf 0 {broadcast:g}");
		assertEquals(List.of("{broadcast:b} ", "{broadcast:a} ", "{broadcast:set} "), gate.getActionsTrue());
		assertEquals(List.of("{broadcast:g} "), gate.getActionsFalse());
		String index = "[AdvancedPortals] There is no action at that position";
		// Each names a position beyond its list: 5 and 7 on the true list of three, 4 and 3 on the
		// false list of one.
		assertEquals(List.of(index, index, index, index), steve("gate setactiont 5 x", "gate removeactionf 4", "gate swapactionf 0 3",
				"gate removeactiont 7"));
		// A word where a position is needed is bad input, not a missing action.
		assertEquals(List.of("[AdvancedPortals] Incorrect input"), steve("gate removeactiont one"));
		// Swapping an action with itself changes nothing, so removing 0 then empties the list.
		steve("gate swapactionf 0 0", "gate removeactionf 0");
		assertEquals(List.of(), gate.getActionsFalse());
	}

	@Test
	void utilAddsTeleportsHereAndListsParticles() {
		makeGate();
		Portal gate = AdvancedPortalsAPI.getPortalByName("gate");
		// Steve stands at a position with yaw 90 and pitch 10, which the addtphere commands copy
		// into a teleport_a action.
		server.type("move Steve world 1.5 70 -2.5 90 10");
		assertTrue(steve("gate util").contains("      Add teleport here true <suggest_command: /advancedportals gate util addtpheret>"));
		// addtpheret 0 inserts at the front and the others append; these actions have no trailing
		// space, and y is written as 70.0.
		steve("gate util addtpheref", "gate util addtpheret", "gate util addtpheret 0");
		assertEquals(List.of("{teleport_a:world;1.5;70.0;-2.5;90.0;10.0}", "{teleport_a:world;1.5;70.0;-2.5;90.0;10.0}"), gate.getActionsTrue());
		assertEquals(List.of("{teleport_a:world;1.5;70.0;-2.5;90.0;10.0}"), gate.getActionsFalse());
		// Here a position past the end is refused instead of appended, and x is bad input.
		assertEquals(List.of("[AdvancedPortals] There is no action at that position", "[AdvancedPortals] Incorrect input"),
				steve("gate util addtpheret 5", "gate util addtpheref x"));
		assertTrue(steve("gate util particles_world").contains("      Add FLAME[Add true] <suggest_command: /advancedportals gate addactiont"
				+ " {world_particle:FLAME;<count>}>[Add false] <suggest_command: /advancedportals gate addactionf {world_particle:FLAME;<count>}>"));
	}

	@Test
	void parseReplacesPlaceholders() {
		// The // keeps the second placeholder as text, the script gives 3, and the reply ends with
		// a space.
		assertEquals(List.of("Steve in world {player_name} 3 "), steve("parse {player_name} in {world} //{player_name} <script:1+2>"));
	}

	@Test
	void reloadReadsTheFilesAgain() throws Exception {
		makeGate();
		// The second server starts on the files the first one saved when it stopped.
		server.stop();
		server = TestServer.start(true, "");
		server.type("join Steve", "op Steve");
		// Only the config file changes: reload portals still answers with the text read at start,
		// while reload config reads the file first and answers with the new text.
		Files.writeString(Path.of("plugins/AdvancedPortals/config.yml"), Files.readString(Path.of("plugins/AdvancedPortals/config.yml"))
				.replace("'&aReloaded'", "'&aRead again'"));
		assertEquals(List.of("[AdvancedPortals] Reloaded", "[AdvancedPortals] Read again"), steve("reload portals", "reload config"));
		assertEquals(1, AdvancedPortalsAPI.getAllPortals().size());
		// An unknown reload target is bad input; no target at all is too few arguments.
		assertEquals(List.of("[AdvancedPortals] Incorrect input", "[AdvancedPortals] Too few arguments"), steve("reload everything", "reload"));
	}

	@Test
	void portalsAreSavedAtStopAndLoadedAtTheNextStart() throws Exception {
		// The portal is built in the nether, so loading it has to find a world other than the
		// default one.
		server.type("move Steve nether 0 64 0", "setblock nether 5 64 5 glass", "setblock nether 5 65 5 glass");
		steve("new gate", "setmaterial water", "open");
		server.type("hit Steve 5 64 5");
		steve("gate setcondition 1 > 2", "gate addactiont {broadcast:t}", "gate addactionf {broadcast:f}", "gate close");
		server.stop();
		// The server config passed to start lists the nether world, so that world exists before
		// the plugin loads its portals.
		server = TestServer.start(true, "server: {worlds: [nether]}\n");
		Portal gate = AdvancedPortalsAPI.getPortalByName("gate");
		// Every setting typed before the stop comes back, the closed state included.
		assertEquals("1 > 2 ", gate.getEnterCondition());
		assertEquals(Portal.PortalMaterial.WATER, gate.getMaterial());
		assertEquals(List.of("{broadcast:t} "), gate.getActionsTrue());
		assertEquals(List.of("{broadcast:f} "), gate.getActionsFalse());
		assertTrue(gate.isClosed());
		assertEquals("nether", gate.getLocations().getLocations().get(0).getWorld().getName(), "the world is there from the start");
		// The upper block counts as inside the loaded portal, which the list size alone would not
		// show.
		assertTrue(gate.getLocations().isInPortal(new org.bukkit.Location(server.standIn.getServer().getWorld("nether"), 5, 65, 5)));
		assertEquals(2, gate.getLocations().getLocations().size());
	}
}
