/*
 * Checks the log lines and the update notice written while the plugin starts, and that saving
 * portals at stop drops only a location whose world is not there.
 */
package me.stst.advancedportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class MergedMainTest {

	@Test
	void enableLogsItsStepsAndTellsTheConsoleWhetherAnUpdateIsAvailable() throws Exception {
		TestServer server = TestServer.start();
		assertTrue(server.output().contains("[INFO] [AdvancedPortals] Reading configurations"));
		assertTrue(server.output().contains("[INFO] [AdvancedPortals] Starting portal checker"));
		assertTrue(server.output().contains("[console] [AdvancedPortals] Your version is up to date"));
		server.stop();

		// The update check answers with a newer version for the next start, and is set back to 1.0
		// right after that start.
		TestServer.answerUpdates("2.0");
		server = TestServer.start();
		TestServer.answerUpdates("1.0");
		assertTrue(server.output().contains("[console] [AdvancedPortals] An update is available, download it from spigot!"));
		server.stop();
	}

	@Test
	void aLocationWithoutWorldIsLeftOutAndTheOtherPortalsAreStillSaved() throws Exception {
		TestServer.delete(Path.of("plugins"));
		Files.createDirectories(Path.of("plugins/AdvancedPortals"));
		// Portal a has one location in a world named nowhere, which the server does not have, and
		// one in world; portal b is closed.
		Files.writeString(Path.of("plugins/AdvancedPortals/portals.yml"), String.join("\n",
				"Portals:",
				"  a: {enter_condition: 'true', material: WATER, locations: ['nowhere;1;2;3', 'world;4;5;6'], closed: false}",
				"  b: {enter_condition: 'true', material: LAVA, locations: ['world;7;8;9'], closed: true}", ""));
		TestServer.start(true, "").stop();

		YamlConfiguration saved = YamlConfiguration.loadConfiguration(Path.of("plugins/AdvancedPortals/portals.yml").toFile());
		// Only a's location in the missing world is gone; b is saved with its location and its
		// closed flag.
		assertEquals(java.util.List.of("world;4;5;6"), saved.getStringList("Portals.a.locations"));
		assertEquals(java.util.List.of("world;7;8;9"), saved.getStringList("Portals.b.locations"));
		assertTrue(saved.getBoolean("Portals.b.closed"));
	}
}
