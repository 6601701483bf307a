package me.stst.advancedportals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.entity.Player;

import standin.StandIn;
import standin.UpdateServer;

/**
 * Starts the stand-in server in the tests' working folder with the plug-in's jar, made from the
 * compiled classes, in plugins/, and types console lines into it.
 */
public class TestServer {

	public final StandIn standIn;
	private static boolean updateStandIn;

	private TestServer(StandIn standIn) {
		this.standIn = standIn;
	}

	/** A fresh working folder (the plug-in's folder removed unless keep), then the server's start. */
	public static TestServer start(boolean keep, String standinYml) throws Exception {
		if (!updateStandIn) {
			// The plug-in's update query goes to the update stand-in, which answers its own version.
			answerUpdates("1.0");
			updateStandIn = true;
		}
		if (!keep) {
			delete(Path.of("plugins"));
		}
		Files.createDirectories(Path.of("plugins"));
		Files.writeString(Path.of("standin.yml"), standinYml);
		jar(Path.of("../classes"), new File("plugins/AdvancedPortals.jar"));
		return new TestServer(StandIn.start());
	}

	public static TestServer start() throws Exception {
		return start(false, "");
	}

	/** Points the update query at a new update stand-in answering this version. */
	public static void answerUpdates(String version) throws IOException {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + UpdateServer.start(0, version).getAddress().getPort());
	}

	private static void jar(Path classes, File jar) throws IOException {
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath())); Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
				out.write(Files.readAllBytes(file));
			}
		}
	}

	static void delete(Path path) throws IOException {
		if (Files.exists(path)) {
			try (Stream<Path> files = Files.walk(path)) {
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	/** Types the lines on the console, one verb a line. */
	public TestServer type(String... lines) {
		for (String line : lines) {
			standIn.handle(line);
		}
		return this;
	}

	public Player player(String name) {
		return standIn.getServer().getPlayer(name);
	}

	/** What the player got since the last call, and forgets it. */
	public List<String> messages(String name) {
		List<String> got = List.copyOf(player(name).getMessages());
		player(name).getMessages().clear();
		return got;
	}

	public List<String> output() {
		return standIn.getServer().getOutput();
	}

	public void stop() {
		standIn.stop();
	}
}
