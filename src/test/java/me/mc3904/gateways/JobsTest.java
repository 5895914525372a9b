/*
 * Drives the plug-in end to end through HostTest. Each test types the chat commands and console
 * lines a player would, then checks printed text, block types at set coordinates, money balances
 * or files in the plug-in folder. HostTest deletes the plugins folder and any .blocks files before
 * each test, so each one starts with no gates or networks. The player is Steve unless a test
 * switches with !player.
 */
package me.mc3904.gateways;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;

/** One test for each job in shared/JOBS.md, in its order, through the stand-in server. */
class JobsTest extends HostTest {

	@Test
	void restartFindsGatesNetworksMembersFlagsAndLinks() throws Exception {
		// A fresh start writes these three files before any command runs.
		for (String f : new String[] {"config.yml", "gates.yml", "README.txt"})
			assertTrue(new File(DIR, f).exists(), f);
		twoGates();
		run("/gate addmember Home Alex USER", "/gate flag Home password pw", "/gate flag Home price 2.5", "/gate flag Home tier 3",
				"/gate flag Home lock true", "/net flag Road multiworld false");
		// restart(null) leaves config.yml alone and only reloads, so everything checked next must
		// come back from the saved files.
		restart(null);
		// Road [2] shows that both links survived, and the search by u:Alex shows that the
		// membership did.
		has(run("/gate flag Home", "/gate info Home", "/net flag Road", "/gate search u:Alex"),
				"Password [pw]", "Price [2.5]", "Tier [3]", "Lock [true]", "Road [2]", "Multiworld [false]", "Gate Search [1/1]");
		// restart writes config.yml, not gates.yml. A broken config and then an empty one must
		// still leave Home loaded and linked.
		restart("gates: [broken\n");
		restart("");
		has(run("/gate info Home"), "Road [2]");
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		Gateways.log.addHandler(handler);
		// A directory where gates.yml was makes the next save fail. The flag change triggers that
		// save, and its failure must appear in the plug-in's log.
		Files.delete(new File(DIR, "gates.yml").toPath());
		Files.createDirectory(new File(DIR, "gates.yml").toPath());
		run("/gate flag Home tier 4");
		// StreamHandler buffers its output, so it is flushed before the log text is read.
		handler.flush();
		Gateways.log.removeHandler(handler);
		has(log.toString(), "Could not save gates.yml");
	}

	@Test
	void gatesThatFailToLoadAreBackedUpWithTheirErrors() throws Exception {
		host.stop();
		// Lost names a world that does not exist and Bad has a non-numeric x, so both fail to
		// load.
		String yml = "gates:\n  Lost:\n    seed: w=nowhere, x=1, y=2, z=3, pitch=0, yaw=0\n"
				+ "  Bad:\n    seed: w=world, x=one, y=2, z=3, pitch=0, yaw=0\n";
		Files.writeString(new File(DIR, "gates.yml").toPath(), yml);
		start(true);
		// Exactly one backup is written: a comment header that counts and names the errors, a
		// blank line, then the file unchanged.
		File[] backups = new File(DIR, "backups").listFiles();
		assertEquals(1, backups.length);
		assertEquals("# 2 Error(s) found:\n# Gate 'Lost' failed to load.\n# Gate 'Bad' failed to load.\n\n" + yml,
				Files.readString(backups[0].toPath()));
	}

	@Test
	void gatewaysShowsTheVersionAndTagLegend() {
		has(run("/gateways"), "Gateways [V1.0]", "Tags [P:Private, K:Password");
	}

	@Test
	void createTurnsTheFrameIntoAnOwnedGate() {
		has(gate("Home", 0), "Gate Home created successfully.");
		has(run("/gate search o:Steve"), "Home [world]");
		// The taken name is refused before any frame check. At x 50 nothing was built, so the
		// frame check fails.
		has(run("/gate create Home"), "A gate by that name already exists.");
		has(run("!tp 50 65 50", "/gate create Open"), "No valid gate frame was found at your location.");
	}

	@Test
	void deleteAsksThenRemovesTheGate() {
		gate("Home", 0);
		// The chat line no answers the confirmation question. Only yes, y, true or confirm go on
		// to delete the gate.
		has(run("/gate delete Home", "no"), "delete the gate 'Home'?", "Command was cancelled.");
		has(run("/gate delete Home", "yes"), "Gate Home deleted successfully.");
		has(run("/gate info Home"), "Could not find gate.");
	}

	@Test
	void linkAndUnlinkJoinAndLeaveANetwork() {
		gate("Home", 0);
		run("/net create Road");
		// With one argument, the gate under the player, Home, is linked. With two, the gate is
		// named.
		has(run("/gate link Road"), "Gate Home linked to network Road.");
		has(run("/gate link Home Road"), "Gate is already linked to the given network.");
		has(run("/net info Road"), "Home [world]");
		has(run("/gate unlink Home Road"), "Gate Home unlinked from network Road.");
		has(run("/net info Road"), "No gates are linked to this network.");
	}

	@Test
	void openFillsBothFramesAndClosesAfterTheConnectionTime() {
		twoGates();
		has(run("/gate open Away"), "Connection to gate 'Away' opened.");
		// 1 65 0 lies in Home's opening and 102 67 0 in Away's, so both frames were filled.
		assertEquals("PORTAL\nPORTAL\n", run("!block 1 65 0", "!block 102 67 0"));
		// The connection lasts 200 ticks here. After 199 the portal still stands, and one tick
		// more clears both openings.
		assertEquals("PORTAL\n", run("!tick 199", "!block 1 65 0"));
		assertEquals("AIR\nAIR\n", run("!tick 1", "!block 1 65 0", "!block 102 67 0"));
	}

	@Test
	void closeEndsAnOpenConnection() {
		twoGates();
		// With no argument, close acts on the gate the player stands in. It refuses while no
		// connection is open, and closing Home also clears Away's opening.
		has(run("/gate close"), "Gate 'Home' is not active.");
		run("/gate open Away");
		has(run("/gate close"), "Connection of gate 'Home' closed.");
		assertEquals("AIR\nAIR\n", run("!block 1 65 0", "!block 102 67 0"));
	}

	@Test
	void portalCarriesToTheLinkedGateAndAGateWithoutLinkKeepsThePlayer() {
		twoGates();
		// The first !portal carries Steve into Away's opening at 101.5. The second, taken at Away
		// with return set false, leaves him there.
		run("/gate flag Away return false", "/gate open Away");
		assertEquals("Steve is at 101.5 65 0.5 world\n", run("!portal"));
		assertEquals("Steve is at 101.5 65 0.5 world\n", run("!portal"));
	}

	@Test
	void portalBlocksCannotBeBrokenAndDoNotDecay() {
		twoGates();
		run("/gate open Away");
		// Breaking a portal block and turning the frame block at 0 66 0 into stone both leave the
		// portal blocks in place.
		assertEquals("PORTAL\nPORTAL\n", run("!break 1 65 0", "!fill 0 66 0 0 66 0 STONE", "!block 1 65 0", "!block 1 66 0"));
	}

	@Test
	void membersDecideWhoMayOperateAWhitelistedGate() {
		twoGates();
		// Alex holds only the use permissions. A whitelisted network refuses him first, then the
		// source gate does. Membership of Away alone is not enough, and only a USER membership of
		// Home lets the connection open.
		run("!player Alex", "!perm gateways.gate.use", "!perm gateways.net.use", "!tp 1.5 65 0.5");
		has(run("/gate open Away"), "You have no permission to use that network.");
		run("!player Steve", "/net flag Road whitelisted false", "!player Alex");
		has(run("/gate open Away"), "You have no permission to operate the source gate.");
		run("!player Steve", "/gate addmember Home Alex USER", "/gate addmember Away Alex MEMBER", "/gate removemember Home Alex", "!player Alex");
		has(run("/gate open Away"), "You have no permission to operate the source gate.");
		run("!player Steve", "/gate addmember Home Alex USER", "!player Alex");
		has(run("/gate open Away"), "Connection to gate 'Away' opened.");
	}

	@Test
	void flagListsAndSetsAGatesFlags() {
		gate("Home", 0);
		// Two arguments are a flag and a value for the gate under the player. none resets Lock to
		// its default false, and maybe is refused because StateFlag accepts only true or false.
		has(run("/gate flag lock true"), "Gate 'Home' flag 'Lock' set to true.");
		has(run("/gate flag"), "Lock [true]");
		has(run("/gate flag lock none", "/gate flag Home"), "Lock [false]");
		has(run("/gate flag lock maybe"), "Invalid flag setting.");
		has(run("/gate flag color red"), "Flag 'color' is not a valid flag.");
	}

	@Test
	void infoShowsTheGateAndItsNetworks() {
		gate("Home", 0);
		// The number after a network's name counts its gates, as Road [2] does elsewhere for two.
		has(run("/gate info"), "Home [Gate] [W]", "Networks [0]", "This gate is not linked to any network.");
		run("/net create Road", "/gate link Road");
		has(run("/gate info Home"), "Networks [1]", "Road [1] [W]");
	}

	@Test
	void mapListsTheGatesReachableLocallyAndThroughNetworks() {
		twoGates();
		// Near is framed at x 20 and the player is left inside it, so the unnamed flag commands
		// below act on Near.
		gate("Near", 20);
		has(run("/gate map Home"), "Away [world]");
		assertFalse(run("/gate map Home").contains("Near"));
		// With local set on both Near and Home, Near becomes reachable from Home without a
		// network. Setting visible false later hides it again.
		run("/gate flag local true", "/gate flag Home local true");
		has(run("/gate map Home"), "Away [world]", "Near [world]");
		has(run("/gate map Away"), "Home [world]");
		run("/gate flag Near visible false");
		assertFalse(run("/gate map Home").contains("Near"));
	}

	@Test
	void searchPagesGatesMatchingEveryFilter() {
		// One obsidian wall from x 0 to 48 gets 16 one-block-wide openings at x 1, 4, up to 46,
		// giving gates G0 to G15.
		run("!fill 0 64 0 48 68 0 OBSIDIAN");
		for (int i = 0; i < 16; i++)
			run("!fill " + (3 * i + 1) + " 65 0 " + (3 * i + 1) + " 67 0 AIR", "!tp " + (3 * i + 1.5) + " 65 0.5", "/gate create G" + i);
		// 16 gates in pages of 15 give two pages. Page 2 is its header plus one gate, hence two
		// lines, and page 3 does not exist.
		has(run("/gate search"), "Gate Search [1/2]");
		String page = run("/gate search w:world o:Steve 2");
		has(page, "Gate Search [2/2]");
		assertEquals(2, page.split("\n").length);
		has(run("/gate search 3"), "Page number does not exist.");
		has(run("/gate search o:Alex"), "No results found.");
	}

	@Test
	void routeFindsAPathAndConfirmingShowsAnother() {
		twoGates();
		gate("Far", 200);
		// Rail links Home, Away and Far, while Road links Home and Away. The first route is the
		// direct hop on Rail. Answering yes asks for another and gives Home, Away, Far, while no
		// prints nothing.
		run("/net create Rail", "/gate link Rail", "/gate link Away Rail", "/gate link Home Rail", "!tp 1.5 65 0.5");
		has(run("/gate route Far"), "Route [2]", "<1> Home", "<2> Far");
		has(run("yes"), "Route [3]", "<1> Home", "<2> Away", "<3> Far");
		assertEquals("", run("no"));
		has(run("/gate unlink Far Rail", "/gate route Far"), "No path between gates was found.");
	}

	@Test
	void schematicSavesTheBoxAndPasteBuildsItAgain() {
		frame(0);
		// The box 0 64 0 to 3 68 0 is saved while the player stands at block x 1.
		has(run("/gate schematic 0 64 0 3 68 0 frame"), "Schematic saved to 'frame.gate'.");
		assertTrue(new File(DIR, "schematics/frame.gate").exists());
		has(run("!tp 51.5 65 0.5", "/gate paste frame"), "Schematic pasted at current location.");
		run("!tp 151.5 65 0.5", "/gate paste");
		// Blocks are kept relative to the player's block, so a paste at x 51 shifts everything by
		// 50 (3 68 becomes 53 68), and the unnamed paste at x 151 shifts by 150.
		assertEquals("OBSIDIAN\nAIR\nOBSIDIAN\nAIR\n", run("!block 53 68 0", "!block 52 67 0", "!block 150 64 0", "!block 151 65 0"));
		has(run("/gate paste nothing"), "No schematic found.");
		// Saved from block x -2 and pasted at x 201, the shift is 203, so the corner 0 64 lands at
		// 203 64.
		run("!tp -1.5 65 0.5", "/gate schematic 0 64 0 3 68 0 beside", "!tp 201.5 65 0.5", "/gate paste beside");
		assertEquals("OBSIDIAN\n", run("!block 203 64 0"));
	}

	@Test
	void netCreateMakesAnOwnedNetwork() {
		has(run("/net create Road"), "Network Road created successfully.");
		// Road [0] shows that the new network has no gates.
		has(run("/net search o:Steve"), "Road [0]");
		has(run("/net create Road"), "A network by that name already exists.");
	}

	@Test
	void netDeleteAsksThenRemovesTheNetworkAndItsLinks() {
		twoGates();
		has(run("/net delete Road", "yes"), "delete the network 'Road'?", "Network Road deleted successfully.");
		// Deleting the network also drops Home's link to it.
		has(run("/gate info Home"), "This gate is not linked to any network.");
	}

	@Test
	void netInfoShowsTagsAndVisibleGates() {
		twoGates();
		run("/gate flag Away visible false", "/net flag Road lock true");
		String out = run("/net info Road");
		// Away is hidden by visible false, so only Home is counted and listed. net info needs its
		// one argument.
		has(out, "Road [Network] [W|L]", "Gates [1]", "Home [world]");
		assertFalse(out.contains("Away"));
		has(run("/net info"), "Not enough arguments.");
	}

	@Test
	void netFlagListsAndSetsANetworksFlags() {
		run("/net create Road");
		has(run("/net flag Road price 3"), "Network 'Road' flag 'Price' set to 3.");
		// Price is a decimal flag, so 3 shows as 3.0, and clear returns it to 0.0.
		has(run("/net flag Road"), "Price [3.0]");
		has(run("/net flag Road price clear", "/net flag Road"), "Price [0.0]");
		has(run("/net flag Road speed 3"), "Flag 'speed' is not a valid flag.");
	}

	@Test
	void netSearchPagesNetworksMatchingEveryFilter() {
		for (int i = 0; i < 16; i++)
			run("/net create N" + i);
		gate("Home", 0);
		run("/gate link N3");
		has(run("/net search"), "Network Search [1/2]");
		// Only N3 has Home linked, so the filtered search is one page with a single result line.
		String out = run("/net search g:Home o:Steve");
		has(out, "Network Search [1/1]", "N3 [1]");
		assertEquals(2, out.split("\n").length);
	}

	@Test
	void netMembersAreAddedChangedAndRemoved() {
		run("/net create Road");
		has(run("/net addmember Road Alex USER"), "Player 'Alex' added as User for network 'Road'.");
		// A second addmember with another type changes the existing membership instead of adding
		// another one.
		has(run("/net addmember Road Alex MEMBER"), "Player 'Alex' changed from User to Member for network 'Road'.");
		has(run("/net search m:Alex"), "Road [0]");
		has(run("/net removemember Road Alex"), "Player 'Alex' removed from membership of network 'Road'.");
		has(run("/net search u:Alex"), "No results found.");
	}

	@Test
	void tollsAskForTheTotalRefuseThePoorAndPayTheOwners() {
		twoGates();
		// The fees are 2 for Home, 3 for Away and 5 for Road, 10 in all. Steve starts with 0.
		run("/gate flag Home price 2", "/gate flag Away price 3", "/net flag Road price 5", "/net flag Road whitelisted false",
				"/gate flag Home whitelist false", "/gate flag Away whitelist false", "!money 0");
		run("!player Alex", "!perm gateways.gate.use", "!perm gateways.net.use", "!tp 1.5 65 0.5", "!money 9");
		// Alex, with 9, is refused after confirming. With 12, a no cancels the connection, while a
		// yes pays 10 and leaves him 2. Steve, who owns all three, receives the 10.
		has(run("/gate open Away", "yes"), "Connection 'Home' to 'Away' will cost $10.0. Confirm?:", "You cannot afford this connection.");
		has(run("!money 12", "/gate open Away", "no"), "Command was cancelled.");
		has(run("/gate open Away", "yes"), "Connection to gate 'Away' opened.");
		assertEquals("Alex has 2\n", run("!money"));
		assertEquals("Steve has 10\n", run("!player Steve", "!money"));
		run("/gate close", "/gate addmember Home Alex MEMBER", "!player Alex");
		// Once Alex is a MEMBER of Home, Home's fee of 2 is no longer charged, so the total drops
		// to 8.
		has(run("/gate open Away"), "will cost $8.0.");
	}
}
