package me.mc3904.gateways;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Comparator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/**
 * Starts the stand-in server in the working folder, with the plug-in enabled from its plugin.yml,
 * and runs console lines as the stand-in's player.
 */
abstract class HostTest {

	static final File DIR = new File(Gateways.directory);
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Host host;
	Gateways plugin;

	@BeforeEach
	void startClean() throws Exception {
		if (new File("plugins").exists())
			Files.walk(new File("plugins").toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		for (File f : new File(".").listFiles((d, n) -> n.endsWith(".blocks")))
			f.delete();
		start(true);
	}

	@AfterEach
	void stop() {
		host.stop();
	}

	void start(boolean economy) throws Exception {
		host = new Host(new File("."), economy, new PrintStream(out, true));
		plugin = (Gateways) host.enable(getClass().getClassLoader());
	}

	/** Stops the server, writes config.yml when one is given, and starts it again. */
	void restart(String config) throws Exception {
		host.stop();
		if (config != null)
			Files.writeString(new File(DIR, "config.yml").toPath(), config);
		start(true);
	}

	/** Runs the lines and returns what they printed. */
	String run(String... lines) {
		out.reset();
		for (String line : lines)
			host.run(line);
		return out.toString();
	}

	static void has(String out, String... parts) {
		for (String part : parts)
			assertTrue(out.contains(part), () -> "no '" + part + "' in:\n" + out);
	}

	/** An obsidian frame with its 2x3 opening at x+1..x+2, y 65..67, z 0, and the player in it. */
	void frame(int x) {
		run("!fill " + x + " 64 0 " + (x + 3) + " 68 0 OBSIDIAN", "!fill " + (x + 1) + " 65 0 " + (x + 2) + " 67 0 AIR", "!tp " + (x + 1.5) + " 65 0.5");
	}

	String gate(String name, int x) {
		frame(x);
		return run("/gate create " + name);
	}

	/** Home at x 0 and Away at x 100, both on the network Road; the player stands in Home. */
	void twoGates() {
		gate("Home", 0);
		run("/net create Road", "/gate link Road");
		gate("Away", 100);
		run("/gate link Road", "!tp 1.5 65 0.5");
	}
}
