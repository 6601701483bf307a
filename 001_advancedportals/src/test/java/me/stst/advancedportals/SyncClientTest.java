/*
 * Tests the plug-in's TCP client against a SyncServer on a local port, with a raw socket logging
 * in as a second game server named second. start() writes client.yml and portals.yml and then
 * starts the server with keep set, so those files survive. Every exchange is a serialized map of
 * channel, message and attachments. Tests wait with await(), which ticks the server until a
 * condition holds, and read results from the SyncServer's log. Those log lines have the form
 * "<client name> <channel> <message> [attachments]".
 */
package me.stst.advancedportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.tcp.APListener;
import standin.SyncServer;

class SyncClientTest {

	/**
	 * Each test creates its own SyncServer; it stays null where a test has none running, and
	 * stop() skips it then.
	 */
	private SyncServer sync;
	private TestServer server;
	/**
	 * Set only by tests that call otherServer().
	 */
	private Socket other;

	@AfterEach
	void stop() throws Exception {
		server.stop();
		// a client sleeping before another try makes that one try after stop
		Thread.sleep(300);
		// Socket and SyncServer are closed only after the game server and its client have stopped.
		if (other != null) {
			other.close();
		}
		if (sync != null) {
			sync.close();
		}
	}

	/** The game server with its client on, syncing the config as main or not, at the port. */
	private void start(int port, boolean configSync, boolean main) throws Exception {
		// The plug-in folder is cleared by hand because the server is started with keep true,
		// which leaves the files written below in place.
		TestServer.delete(Path.of("plugins"));
		Files.createDirectories(Path.of("plugins/AdvancedPortals"));
		// The game client logs in as lobby with password secret. The only port-specific value is
		// the host.
		Files.writeString(Path.of("plugins/AdvancedPortals/client.yml"), "Client: {enabled: true, host: '127.0.0.1:" + port
				+ "', password: secret, name: lobby, reconnect_delay: 200, config_sync: {enabled: " + configSync + ", main: " + main + "}}\n");
		Files.writeString(Path.of("plugins/AdvancedPortals/portals.yml"),
				"Portals:\n  gate: {enter_condition: 'true', material: WATER, locations: ['world;5;64;5'], closed: false}\n");
		server = TestServer.start(true, "");
		server.type("join Steve", "op Steve", "join Alex");
	}

	private void await(String what, BooleanSupplier done) {
		// Checks before each tick, up to 200 ticks. A condition with side effects, such as
		// retyping a command, runs on every check.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			server.type("tick 1");
		}
		assertTrue(done.getAsBoolean(), what);
	}

	private boolean synced(String line) {
		return sync.log.contains(line);
	}

	/** Another game server's client, speaking to the sync server directly. */
	private void otherServer() throws Exception {
		other = new Socket("127.0.0.1", sync.getPort());
		// The reply's message must be LOGIN SUCCEEDED before this socket is used for anything
		// else.
		send("MAIN", "LOGIN second secret", null);
		assertEquals("LOGIN SUCCEEDED", read().get("message"));
	}

	private void send(String channel, String message, List<Object> attachments) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("channel", channel);
		map.put("message", message);
		map.put("attachments", attachments);
		// Each message gets a fresh ObjectOutputStream with its own header, which matches read()
		// opening a fresh ObjectInputStream for each reply.
		new ObjectOutputStream(other.getOutputStream()).writeObject(map);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> read() throws Exception {
		return (Map<String, Object>) new ObjectInputStream(other.getInputStream()).readObject();
	}

	private List<Object> config(String reloadMessage) throws Exception {
		// The built config.yml with its reload reply replaced. After a reload, the reply then
		// shows which pushed copy is in use.
		return new ArrayList<>(Files.readAllLines(Path.of("../classes/config.yml")).stream()
				.map(l -> l.replace("'&aReloaded'", "'" + reloadMessage + "'")).toList());
	}

	@Test
	void theClientLogsInGetsTheConfigAndAnswersTheServer() throws Exception {
		sync = new SyncServer(0, "secret");
		otherServer();
		// The config is stored on the SyncServer before lobby starts, so lobby's GET can receive
		// this copy.
		send("MAIN", "PUT ap_config", config("Synced"));
		start(sync.getPort(), true, false);
		await("login", () -> server.output().contains("[INFO] [AdvancedPortals] Login to server succeeded"));
		assertTrue(synced("lobby MAIN NEW_CHANNEL [{name=AP, type=C_S_AC}]"));
		await("config got", () -> synced("lobby MAIN GET ap_config"));
		await("config used", () -> {
			// The reload is retyped on every poll, because the reply changes only once the fetched
			// config has been applied.
			server.type("cmd Steve advancedportals reload portals");
			return server.messages("Steve").contains("[AdvancedPortals] Synced");
		});
		sync.sendAll("MAIN", "PING");
		await("pong", () -> synced("lobby MAIN PONG"));
		sync.sendAll("AP", "GET_PORTALS");
		// The answer carries the server's name and its portal names, here only gate.
		await("portals", () -> synced("lobby AP GET_PORTALS StandIn [gate]"));
		send("MAIN", "PUT ap_config", config("Pushed"));
		// A count of 2 means the SyncServer logged both PUTs from second, the first and this one.
		await("kept", () -> sync.log.stream().filter(l -> l.startsWith("second MAIN PUT ap_config")).count() == 2);
		sync.sendAll("AP", "CONFIG");
		await("config pushed and used", () -> {
			server.type("cmd Steve advancedportals reload portals");
			return server.messages("Steve").contains("[AdvancedPortals] Pushed");
		});
	}

	@Test
	void actionsSentForAPlayerRunWhenTheyJoinWithinTenSeconds() throws Exception {
		sync = new SyncServer(0, "secret");
		start(sync.getPort(), false, false);
		otherServer();
		await("login", () -> synced("lobby MAIN NEW_CHANNEL [{name=AP, type=C_S_AC}]"));
		// Each attachment is a player name and that player's actions, separated by the first
		// semicolon.
		send("AP", "ACTIONS", new ArrayList<>(List.of("Max;{teleport_a:world;0;70;0;0;0}", "Ann;{broadcast:too late}")));
		// Both entries are held in APListener's static list until their players join.
		await("kept", () -> APListener.actions.size() == 2);
		server.type("join Max");
		assertTrue(server.output().contains("[teleport] Max to world 0.0 70.0 0.0"));
		// 201 ticks is just over ten seconds at 20 ticks a second, so Ann joins too late and her
		// broadcast never runs.
		server.type("tick 201", "join Ann");
		assertTrue(server.output().stream().noneMatch(l -> l.contains("too late")));
	}

	@Test
	void aPortalsSendActionsGoesToTheOtherServers() throws Exception {
		sync = new SyncServer(0, "secret");
		start(sync.getPort(), false, false);
		otherServer();
		await("login", () -> synced("lobby MAIN NEW_CHANNEL [{name=AP, type=C_S_AC}]"));
		server.type("cmd Steve advancedportals gate addactiont {bungee_connect:second}",
				"cmd Steve advancedportals gate addactiont {send_actions:teleport_a:world;0;70;0;0;0}",
				"cmd Steve advancedportals gate addactiont {broadcast:never}", "move Steve world 5 64 5", "tick 6");
		assertTrue(server.output().contains("[bungee] Steve is sent to server second"));
		// The other server receives the actions after send_actions, prefixed with "Steve;". The
		// broadcast after them does not run.
		Map<String, Object> got = read();
		assertEquals("ACTIONS", got.get("message"));
		assertEquals(List.of("Steve;{teleport_a:world;0;70;0;0;0}"), got.get("attachments"));
		assertTrue(server.output().stream().noneMatch(l -> l.contains("never")));
	}

	@Test
	void theClientConnectsAgainAfterTheServerWasGone() throws Exception {
		// A port below the range the client's own end is taken from, so it can't connect to itself.
		int port = 20000 + new java.util.Random().nextInt(10000);
		// Binding and closing at once checks the port is free and leaves nothing listening, so the
		// client's first try is refused.
		new ServerSocket(port).close();
		start(port, false, false);
		await("refused", () -> server.output().contains("[WARNING] [AdvancedPortals] Connection failed!"));
		await("retried", () -> server.output().contains("[INFO] [AdvancedPortals] Retrying in 0 sec"));
		sync = new SyncServer(port, "secret");
		await("login", () -> synced("lobby MAIN NEW_CHANNEL [{name=AP, type=C_S_AC}]"));
		sync.close();
		await("lost", () -> server.output().contains("[WARNING] [AdvancedPortals] TCP connection interrupted"));
		// Cleared so the lambda below creates a new SyncServer instead of reusing the closed one.
		sync = null;
		await("port free again", () -> {
			try {
				// Creating the SyncServer throws while the port is still held, so the poll tries
				// again on the next tick.
				sync = sync != null ? sync : new SyncServer(port, "secret");
			} catch (java.io.IOException e) {
				// still taken
			}
			return sync != null;
		});
		await("login again", () -> synced("lobby MAIN NEW_CHANNEL [{name=AP, type=C_S_AC}]"));
		// the tries and the reconnect leave no calls behind on the client's thread
		await("reading in its own loop", () -> Thread.getAllStackTraces().values().stream().allMatch(stack -> java.util.Arrays.stream(stack)
				.noneMatch(f -> f.getClassName().equals("me.stst.advancedportals.tcp.Client") && f.getMethodName().equals("connect"))));
	}

	@Test
	void clientCommands() throws Exception {
		sync = new SyncServer(0, "secret");
		Main.setClient(null); // as at a server's first start: the client comes with the first tick
		start(sync.getPort(), false, false);
		// Both commands are typed before any tick, while Main holds no client; they must neither
		// fail nor message Steve.
		server.type("cmd Steve advancedportals client getconfig", "cmd Steve advancedportals client putconfig");
		assertTrue(server.output().stream().noneMatch(l -> l.startsWith("Cannot do")), "no client yet");
		assertEquals(List.of(), server.messages("Steve"));
		await("login", () -> synced("lobby MAIN NEW_CHANNEL [{name=AP, type=C_S_AC}]"));
		// Alex is not opped and is refused. "client" alone has too few arguments, and "client
		// start" is rejected as incorrect input.
		server.type("cmd Alex advancedportals client stop", "cmd Steve advancedportals client", "cmd Steve advancedportals client start");
		assertEquals(List.of("[AdvancedPortals] You do not have permission to do that"), server.messages("Alex"));
		assertEquals(List.of("[AdvancedPortals] Too few arguments", "[AdvancedPortals] Incorrect input"), server.messages("Steve"));
		server.type("cmd Steve advancedportals client putconfig", "cmd Steve advancedportals client getconfig");
		// The PUT carries the config's lines as its attachment, so its log line begins with the
		// config's first key.
		await("put and get", () -> sync.log.stream().anyMatch(l -> l.startsWith("lobby MAIN PUT ap_config [Settings:")) && synced("lobby MAIN GET ap_config"));
		server.type("cmd Steve advancedportals client setpassword other");
		assertEquals("other", Main.getClient().getServerPassword());
		server.type("cmd Steve advancedportals client stop");
		assertEquals(List.of("[AdvancedPortals] Request sent to the server", "[AdvancedPortals] Request sent to the server",
				"[AdvancedPortals] Client password set", "[AdvancedPortals] Client stopped"), server.messages("Steve"));
		await("logout", () -> synced("lobby MAIN LOGOUT"));

		server.stop();
		// A default start writes client.yml with the client disabled, so client commands report
		// that the client is not enabled.
		server = TestServer.start();
		server.type("join Steve", "op Steve", "cmd Steve advancedportals client stop");
		assertEquals(List.of("[AdvancedPortals] The client is not enabled"), server.messages("Steve"));
	}
}
