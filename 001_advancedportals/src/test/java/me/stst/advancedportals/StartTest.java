/*
 * Checks a first start and the bare command. Starting copies config.yml out of the jar and writes
 * a client.yml with the client disabled. Steve then gets exactly one usage line per
 * PCommand.CommandName constant, while the console gets no [console] lines for the same command.
 */
package me.stst.advancedportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import me.stst.advancedportals.commands.PCommand;

class StartTest {

	@Test
	void usageLinesGoToPlayersAndNotTheConsole() throws Exception {
		TestServer server = TestServer.start();
		assertTrue(Files.isRegularFile(Path.of("plugins/AdvancedPortals/config.yml")), "copied out of the jar");
		assertTrue(Files.readString(Path.of("plugins/AdvancedPortals/client.yml")).contains("enabled: false"));
		// The size before typing lets the last check look only at lines caused by the typed
		// commands.
		int before = server.output().size();
		server.type("join Steve", "op Steve", "cmd Steve advancedportals", "console advancedportals");
		List<String> got = server.messages("Steve");
		assertEquals(PCommand.CommandName.values().length, got.size());
		assertTrue(got.contains("/advancedportals [portal name] setmaterial [more args]"));
		assertTrue(server.output().subList(before, server.output().size()).stream().noneMatch(l -> l.startsWith("[console]")));
		server.stop();
	}
}
