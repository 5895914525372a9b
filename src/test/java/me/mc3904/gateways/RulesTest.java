/*
 * Exercises the gate plug-in's rules through a test host. Most tests feed lines to run: "/" lines
 * are plug-in commands, "!" lines drive the host (money, give, teleport, fill, block, tick,
 * player, perm), and bare lines answer a pending question or are chat. The output is then checked
 * for the expected messages. Other tests call plug-in classes directly: flag types, Network
 * membership, GateUtil checks, StringUtil.match and GateSchematic.getDir. restart takes YAML
 * config text, so each limit test sets its config before it builds anything.
 */
package me.mc3904.gateways;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.flags.DecimalFlag;
import me.mc3904.gateways.flags.IntegerFlag;
import me.mc3904.gateways.flags.StateFlag;
import me.mc3904.gateways.flags.StringFlag;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.schematics.GateSchematic;
import me.mc3904.gateways.utils.GateUtil;
import me.mc3904.gateways.utils.StringUtil;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on, by part. */
class RulesTest extends HostTest {

	@Nested
	class Commands {

		@Test
		void commandsNeedTheirArgumentsAndLabelsAndChatIsLeftAloneWithoutAQuestion() {
			has(run("/gate create"), "Command failed to execute.", "Not enough arguments.");
			has(run("/gate fly"), "Unknown command.");
			// With no question pending, plain text comes back as chat from Steve, the player that
			// runs every command here.
			assertEquals("<Steve> hello\n", run("hello"));
		}

		@Test
		void openAsksEachPasswordInTurnAndRefusesAWrongOne() {
			twoGates();
			// The source password is a, the target's is b and the network's is c, and open asks
			// for them in that order, so each reply line answers the next prompt.
			run("/gate flag Home password a", "/gate flag Away password b", "/net flag Road password c");
			has(run("/gate open Away", "a", "b", "c"), "Source gate 'Home' requires a password.", "Target gate 'Away' requires a password.",
					"Network 'Road' requires a password.", "Connection to gate 'Away' opened.");
			// The first open left a connection, so it is closed before the wrong second answer x
			// is tried.
			run("/gate close");
			has(run("/gate open Away", "a", "x"), "Incorrect password.");
		}

		@Test
		void createKeepsItsLimits() throws Exception {
			// The config sets a price of $5, two diamonds (item 264), max_size 6 and one owned
			// gate.
			restart("gates:\n  build_price: 5\n  build_items: ['264, 2']\n  max_size: 6\ngate:\n  max_owned: 1\n");
			frame(0);
			// $4 fails on money before materials are looked at, and $5 then fails on the diamonds.
			has(run("!money 4", "/gate create Home"), "A minimum of $5.00 is required to create a gate.");
			has(run("!money 5", "/gate create Home"), "You are missing the necessary materials:", "Diamond [2]");
			// Creating takes both the $5 and the two diamonds, leaving 0.
			has(run("!give 264 2", "/gate create Home", "!money"), "Gate Home created successfully.", "Steve has 0");
			has(run("/gate create Again"), "You currently own the maximum number of gates.");
			// Deleting, confirmed with yes, frees the owned slot but gives no diamonds back, so
			// the next create fails on materials again.
			has(run("/gate delete Home", "yes", "!money 5", "/gate create Home"), "You are missing the necessary materials:");
			// This 5 by 5 obsidian frame with a 3 by 3 opening, in world other, is refused under
			// max_size 6 even with the diamonds given.
			has(run("!give 264 2", "!tp 1.5 65 0.5 0 other", "!fill 0 64 0 4 68 0 OBSIDIAN", "!fill 1 65 0 3 67 0 AIR", "/gate create Wide"),
					"No valid gate frame was found at your location.");
		}

		@Test
		void linkKeepsItsLimits() throws Exception {
			// The config allows one network per gate, charges $1 a link and allows one gate per
			// network.
			restart("gates:\n  max_networks: 1\n  link_price: 1\nnetworks:\n  max_gates: 1\n");
			gate("Home", 0);
			// The Road link spends the only dollar, so the later Rail link for Away has no money
			// left.
			has(run("!money 1", "/net create Road", "/net create Rail", "/gate link Road"), "Gate Home linked to network Road.");
			has(run("/gate link Rail"), "Gate is linked to the maximum number of networks.");
			gate("Away", 100);
			// Road already holds Home, and Rail is still open to Away, so only the price stops
			// that last link.
			has(run("/gate link Road"), "Network holds the maximum number of gates.");
			has(run("/gate link Rail"), "A minimum of $1.00 is required to link a gate.");
		}

		@Test
		void netCreateKeepsItsLimits() throws Exception {
			// The config sets a network price of $2 and one owned network.
			restart("networks:\n  build_price: 2\nnetwork:\n  max_owned: 1\n");
			has(run("!money 1", "/net create Road"), "A minimum of $2.00 is required to create a network.");
			has(run("!money 2", "/net create Road", "!money"), "Network Road created successfully.", "Steve has 0");
			has(run("!money 2", "/net create Rail"), "You currently own the maximum number of networks.");
		}

		@Test
		void onlyOwnersAndAdminsEditAGate() {
			gate("Home", 0);
			// CAPTAIN is not a member type, so the valid ones are listed.
			has(run("/gate addmember Home Alex CAPTAIN"), "Valid member types are USER, MEMBER, and OWNER.");
			// Alex holds gateways.gate.edit but is only a MEMBER, and stands at Home, so the later
			// commands leave out the gate name.
			run("/gate addmember Home Alex MEMBER", "!player Alex", "!perm gateways.gate.edit", "!tp 1.5 65 0.5");
			has(run("/gate addmember Bob USER"), "You have no permission to edit this gate.");
			has(run("!perm gateways.admin", "/gate addmember Bob USER"), "Player 'Bob' added as User for gate 'Home'.");
		}
	}

	@Nested
	class Rules {

		@Test
		void aGateInAnotherWorldIsNotLocal() {
			gate("Home", 0);
			gate("Near", 10);
			// Hell shares Home's coordinates but is in world nether, where the stub's
			// distanceSquared would throw if it were measured against Home.
			run("!tp 1.5 65 0.5 0 nether");
			gate("Hell", 0);
			run("/gate flag Home local true", "/gate flag Near local true", "/gate flag Hell local true", "!tp 1.5 65 0.5 0 world");
			has(run("/gate open Near"), "Connection to gate 'Near' opened.");
		}

		@Test
		void aRouteEndsAtItsTargetAndIsNotSearchedThrough() {
			gate("A", 0);
			// A is in Road, Lane and Ring, C is in Rail, Path and Loop, and B, D and E each share
			// one network with A and one with C, which gives three routes A-B-C, A-D-C and A-E-C.
			run("/net create Road", "/gate link Road", "/net create Lane", "/gate link Lane", "/net create Ring", "/gate link Ring");
			gate("B", 100);
			run("/gate link Road", "/net create Rail", "/gate link Rail");
			gate("C", 200);
			run("/gate link Rail", "/net create Path", "/gate link Path", "/net create Loop", "/gate link Loop");
			gate("D", 300);
			run("/gate link Lane", "/gate link Path");
			gate("E", 400);
			run("/gate link Ring", "/gate link Loop");
			Set<String> middles = new LinkedHashSet<>();
			// Each yes asks for another route.
			for (String shown : new String[] { run("/gate route A C"), run("yes"), run("yes") }) {
				has(shown, "Route [3]");
				// The second stop is the text after "<2> " up to the end of that line, and three
				// distinct stops mean B, D and E were each shown once.
				middles.add(shown.split("<2> ")[1].split("\n")[0]);
			}
			assertEquals(3, middles.size(), middles::toString);
			// A fourth request finds nothing, so no route goes through C to reach another.
			has(run("yes"), "No path between gates was found.");
		}

		@Test
		void flagsParseRejectAndReset() {
			StateFlag state = new StateFlag("State", true);
			// "maybe" is rejected, "FALSE" parses regardless of case, and null resets the flag to
			// its default true.
			assertFalse(state.setValue("maybe"));
			assertTrue(state.setValue("FALSE"));
			assertEquals(false, state.getValue());
			assertTrue(state.setValue(null));
			assertEquals(true, state.getValue());
			DecimalFlag price = new DecimalFlag("Price", 0.0);
			assertFalse(price.setValue("cheap"));
			// A failed parse leaves the old value.
			assertEquals(0.0, price.getValue());
			assertFalse(new IntegerFlag("Tier", 0).setValue("1.5"));
			StringFlag password = new StringFlag("Password", null);
			password.setValue("pw");
			// null resets the flag to its default, which is null here.
			password.setValue(null);
			assertNull(password.getValue());
		}

		@Test
		void rolesCoverTheRolesBelowThem() {
			Network n = new Network("N", plugin);
			n.addMember("a", MemberType.MEMBER);
			assertTrue(n.hasMembership("a", MemberType.USER));
			assertFalse(n.hasMembership("a", MemberType.OWNER));
			// addMember returns the old role, and the promotion moves a out of the MEMBER set.
			assertEquals(MemberType.MEMBER, n.addMember("a", MemberType.OWNER));
			assertEquals(Set.of(), n.getMembers(MemberType.MEMBER));
			assertEquals(Set.of("a"), n.getMembers(MemberType.OWNER));
		}

		@Test
		void connectionChecksRefuseInTheirOrder() {
			twoGates();
			Gate home = plugin.getGate("Home");
			Gate away = plugin.getGate("Away");
			// Each check is freed in turn so that the next one in order shows.
			assertEquals("Gate cannot link to itself.", GateUtil.checkGateConnection(home, home));
			home.setFlag(GateFlag.LOCK, "true");
			assertEquals("Source gate is locked.", GateUtil.checkGateConnection(home, away));
			home.setFlag(GateFlag.LOCK, null);
			home.setFlag(GateFlag.USABLE, "false");
			away.setFlag(GateFlag.LOCK, "true");
			// The source refusing outgoing connections is reported before the target's lock.
			assertEquals("Source gate cannot handle outgoing connections.", GateUtil.checkGateConnection(home, away));
			home.setFlag(GateFlag.USABLE, null);
			assertEquals("Target gate is locked.", GateUtil.checkGateConnection(home, away));
			away.setFlag(GateFlag.LOCK, null);
			away.setFlag(GateFlag.VISIBLE, "false");
			assertEquals("Target gate is not visible.", GateUtil.checkGateConnection(home, away));
			away.setFlag(GateFlag.VISIBLE, null);
			// Clearing one block of Home's frame damages it.
			run("!fill 0 66 0 0 66 0 AIR");
			assertEquals("Source gate frame is damaged or missing", GateUtil.checkGateConnection(home, away));
			run("!fill 0 66 0 0 66 0 OBSIDIAN", "!tp 1.5 65 0.5 0 nether");
			frame(0);
			run("/gate create There", "/gate link Road", "/net flag Road multiworld false");
			Gate there = plugin.getGate("There");
			// Road is the only network Home and There share, so refusing other worlds leaves no
			// path, and null means a connection is allowed.
			assertEquals("Network does not allow connections to other worlds.", GateUtil.checkNetworkConnection(home, there, plugin.getNetwork("Road")));
			assertEquals("Source gate has no valid path to target.", GateUtil.checkGateConnection(home, there));
			assertNull(GateUtil.checkGateConnection(home, away));
		}

		@Test
		void matchPicksTheMostWordsThenTheCloserLength() {
			Set<String> names = new LinkedHashSet<String>(List.of("Home Base", "Home", "Away Camp"));
			// "base home" matches both words of "Home Base" in any order. "HOME" matches one word
			// of both names, and Home's length is closer.
			assertEquals("Home Base", StringUtil.match(names, "base home"));
			assertEquals("Home", StringUtil.match(names, "HOME"));
			assertNull(StringUtil.match(names, "castle"));
		}
	}

	@Nested
	class Schematics {

		@Test
		void aForcedSchematicIsPastedAndVerifiedAtAnotherFacing() throws Exception {
			frame(0);
			// The frame at x 0 to 3, y 64 to 68 is saved as schematic frame.
			run("/gate schematic 0 64 0 3 68 0 frame");
			restart("gates:\n  copy_schematic: true\n  force_schematic: true\n  schematic_file: frame\n");
			has(run("!tp 0.5 65 50.5 90", "/gate create Turned"), "Gate Turned created successfully.");
			// Facing yaw 90 at z 50, the frame is pasted along z from 49 to 52 at x 0, and its
			// opening is left as air.
			assertEquals("OBSIDIAN\nOBSIDIAN\nAIR\n", run("!block 0 64 49", "!block 0 68 52", "!block 0 67 51"));
			restart("gates:\n  force_schematic: true\n  schematic_file: frame\n");
			frame(100);
			// One glowstone block makes the frame at 100 differ from the forced schematic.
			run("!fill 100 65 0 100 65 0 GLOWSTONE");
			has(run("/gate create Other"), "No valid gate frame was found at your location.");
			restart("gates:\n  force_schematic: true\n  schematic_file: none\n");
			has(run("/gate create Other"), "Gate creation is disabled");
		}

		@Test
		void yawFoldsIntoFourFacings() {
			// The facings go 90 to 0, 180 to 1, 270 to 2 and 360 to 3. -90 and 370 wrap to 270 and
			// 10, and 250 lands on 270's facing.
			assertEquals(0, GateSchematic.getDir(90));
			assertEquals(2, GateSchematic.getDir(-90));
			assertEquals(1, GateSchematic.getDir(180));
			assertEquals(2, GateSchematic.getDir(250));
			assertEquals(3, GateSchematic.getDir(370));
		}
	}

	@Test
	void expandAnimationFillsThePortalOverTicks() throws Exception {
		restart("gates:\n  open_animation: Expand\n  animation_speed: 2\n");
		twoGates();
		run("/gate open Away");
		// Right after opening, this portal block is still air, and after two ticks, at speed 2,
		// both sampled blocks are portal.
		assertEquals("AIR\n", run("!block 1 66 0"));
		assertEquals("PORTAL\nPORTAL\n", run("!tick 2", "!block 1 66 0", "!block 2 65 0"));
	}
}
