/*
 * Exercises portal behaviour on a fresh test server for each test. The setup joins Steve and Alex,
 * ops Steve, puts glass at 5,64,5 and 5,65,5, makes a water portal named gate, opens it, and has
 * Steve hit 5,64,5. Each test types console lines and compares only the output those lines add,
 * through lines(), or what a player was sent. Moves are followed by "tick 6" before the output is
 * read. A test that needs other settings stops the setup's server and starts its own.
 */
package me.stst.advancedportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PortalEventsTest {

	private TestServer server;

	@BeforeEach
	void start() throws Exception {
		server = TestServer.start();
		// Steve is opped before his commands run; a player who is not opped is refused, as
		// SyncClientTest's clientCommands shows.
		server.type("join Steve", "op Steve", "join Alex", "setblock world 5 64 5 glass", "setblock world 5 65 5 glass",
				"cmd Steve advancedportals new gate", "cmd Steve advancedportals setmaterial water", "cmd Steve advancedportals open",
				"hit Steve 5 64 5");
	}

	@AfterEach
	void stop() {
		// Every test gets its own server from start(), so each one has to be stopped here.
		server.stop();
	}

	/** The output lines the typed lines give, without the proxy's traffic and players' copies of broadcasts. */
	private List<String> lines(String... lines) {
		// The size before typing marks where the new lines begin, so the sublist holds only what
		// these typed lines produced.
		int before = server.output().size();
		server.type(lines);
		// Proxy messages and the [Alex]/[Steve] copies are dropped, so a broadcast counts once
		// rather than once per player.
		return server.output().subList(before, server.output().size()).stream()
				.filter(l -> !l.startsWith("[plugin message]") && !l.startsWith("[Alex]") && !l.startsWith("[Steve]")).collect(Collectors.toList());
	}

	private void steve(String command) {
		server.type("cmd Steve advancedportals " + command);
	}

	@Test
	void walkingInRunsTheActionsOfTheConditionOncePerEntry() {
		// The condition is true only for Steve in gate; addactiont actions run when it is true and
		// addactionf actions run when it is false.
		steve("gate setcondition \"{player_name}\" == \"Steve\" && \"{portal_name}\" == \"gate\"");
		// The bracketed names are filled in on entry, so Steve entering gate broadcasts "yes Steve
		// gate".
		steve("gate addactiont {broadcast:yes [player_name] [portal_name]}");
		steve("gate addactionf {console_command:say no [player_name]}");
		assertEquals(List.of("[broadcast] yes Steve gate"), lines("move Steve world 5.5 64 5.5", "tick 6"));
		// Alex at 5,65,5 stands on the portal's second block, fails the condition, and gets the
		// false action instead.
		assertEquals(List.of("[command] CONSOLE ran /say no Alex"), lines("move Alex world 5 65 5", "tick 6"));
		assertEquals(List.of(), lines("move Steve world 5.5 65 5.5", "tick 6"), "still inside the same portal");
		// Going out to 9,64,9 and coming back counts as a new entry, so the true action runs
		// again.
		assertEquals(List.of("[broadcast] yes Steve gate"), lines("move Steve world 9 64 9", "tick 6", "move Steve world 5 64 5", "tick 6"));
		assertEquals(List.of(), lines("move Steve world 9 64 9", "tick 6", "move Steve nether 5 64 5", "tick 6"), "the same block of another world");
		// Steve is placed inside with no tick, so the close happens before any check can see him.
		server.type("move Steve world 9 64 9", "tick 6", "move Steve world 5 64 5");
		steve("gate close");
		assertEquals(List.of(), lines("tick 6"), "a closed portal does nothing");
		steve("gate open old");
		// Alex's Player object is kept so her location can still be set after she has quit.
		org.bukkit.entity.Player alex = server.player("Alex");
		server.type("move Alex world 9 64 9", "tick 6", "quit Alex");
		// This moves the Player object directly rather than through the server's move line, after
		// the quit.
		alex.setLocation(new org.bukkit.Location(alex.getWorld(), 5, 64, 5));
		assertEquals(List.of(), lines("tick 6"), "a player who left is no longer tracked");
	}

	@Test
	void aConditionThatIsNoBooleanOrFailsCountsAsFalse() {
		steve("gate addactionf {broadcast:false}");
		// A string, an unfinished expression and an unknown placeholder are the three cases tried.
		for (String condition : new String[] {"\"yes\"", "1 +", "{nope}"}) {
			steve("gate setcondition " + condition);
			// The second move takes Steve back out, so the next condition gets a fresh entry.
			assertEquals(List.of("[broadcast] false"), lines("move Steve world 5 64 5", "tick 6", "move Steve world 9 64 9", "tick 6"), condition);
		}
	}

	@Test
	void anActionWithSendActionsEndsTheList() {
		steve("gate addactiont {broadcast:first}");
		steve("gate addactiont {send_actions:broadcast:elsewhere}");
		steve("gate addactiont {broadcast:never}");
		// The send_actions entry itself adds no line here, and "never" after it never runs.
		assertEquals(List.of("[broadcast] first"), lines("move Steve world 5 64 5", "tick 6"));
	}

	@Test
	void liquidsFormsAndPhysicsStopInsidePortalsOnly() {
		// 5,65,5 is a portal block, so flowing, forming and physics there are cancelled.
		assertEquals(List.of("[cancelled] BlockFromToEvent"), lines("flow world 5 65 5"));
		assertEquals(List.of("[cancelled] BlockFormEvent"), lines("form world 5 64 5 ice"));
		assertEquals(List.of("[cancelled] BlockPhysicsEvent"), lines("physics world 5 64 5"));
		// Water at 20,65,20, outside the portal, shows the same events going through: it flows
		// down to 20,64,20.
		server.type("setblock world 20 65 20 water");
		assertEquals(List.of("[block] flowed: world 20 64 20 WATER"), lines("flow world 20 65 20"));
		assertEquals(List.of("[block] formed: world 20 66 20 SNOW"), lines("form world 20 66 20 snow"));
		assertEquals(List.of("[block] physics ran at world 20 64 20 WATER"), lines("physics world 20 64 20"));
		// The same coordinates in the nether are outside gate, so physics runs there.
		assertEquals(List.of("[block] physics ran at nether 5 64 5 AIR"), lines("physics nether 5 64 5"));
	}

	@Test
	void aVanillaPortalTeleportStartingInAPortalIsCancelled() {
		// The block of 5.2,65.9,5.7 is 5,65,5, a portal block, so the vanilla portal event is
		// cancelled.
		assertEquals(List.of("[cancelled] PlayerPortalEvent"), lines("move Steve world 5.2 65.9 5.7", "portal Steve"));
		assertEquals(List.of("[teleport] Alex through a vanilla portal"), lines("move Alex world 6 64 5", "portal Alex"));
	}

	@Test
	void bungeeCountsComeFromTheProxyAndConnectSendsThePlayer() throws Exception {
		server.stop();
		// standin.yml gives the proxy's player counts per server: lobby 2 and second 5.
		server = TestServer.start(false, "bungee:\n  servers: {lobby: 2, second: 5}\n");
		// The first parse runs before the 25 ticks, so its placeholder is left unexpanded inside
		// the brackets.
		server.type("join Steve", "op Steve", "cmd Steve advancedportals parse [{bungee_count}]", "tick 25");
		assertEquals(List.of("[{bungee_count}] "), server.messages("Steve"), "nothing counted yet");
		server.type("cmd Steve advancedportals parse {bungee_count} {bungee_count:second} {bungee_count:nowhere}");
		// The bare count is the sum of the servers, 2 + 5 = 7. A named server gives its own count,
		// and an unknown server's placeholder is left as typed.
		assertEquals(List.of("7 5 {bungee_count:nowhere} "), server.messages("Steve"));
		assertTrue(lines("cmd Steve advancedportals parse {bungee_connect:second}").contains("[bungee] Steve is sent to server second"));
	}
}
