/*
 * Runs the plug-in compiled into target/classes inside a one-player stub server and checks the
 * console text it prints. start replaces the server, which prints into the shared buffer; run
 * feeds console lines, strips colour codes and empties the buffer, so each result holds only the
 * output since the last call.
 */
package me.solbetec.MyFullServer;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;
import org.bukkit.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	String start(File plugins) throws Exception {
		server = new Server(new File("target/classes"), 1, plugins, new PrintStream(out, true, "UTF-8"));
		return run();
	}

	String run(String... lines) throws Exception {
		// Tests that never call start get a server over the temporary folder on first use.
		if(server == null)start(folder.getRoot());
		for(String line : lines)server.line(line);
		// Each section sign and the character after it are removed, which drops the codes
		// ChatColor adds.
		String text = out.toString("UTF-8").replaceAll("\u00a7.", "");
		out.reset();
		return text;
	}

	@Test
	public void enableWritesDefaultsOnce() throws Exception {
		assertTrue(start(folder.getRoot()).endsWith("*disableplugin : false*\n[MyFullServer] Enabled MyFullServer v1.0\n"));
		assertEquals("[MyFullServer] Disabled MyFullServer v1.0\n", run("stop"));
		assertEquals("[MyFullServer] Enabled MyFullServer v1.0\n", start(folder.getRoot()));
	}

	@Test
	public void helpAndConfigHelp() throws Exception {
		assertTrue(run("mfs").startsWith("=[MyFullServer v1.0]=\n/mfs toggleinf"));
		assertTrue(run("mfs config").startsWith("infinitejoins - TRUE"));
		assertEquals("Unknown argument! Don /mfs for help\n", run("mfs foo"));
	}

	@Test
	public void settingsSurviveRestart() throws Exception {
		run("mfs toggleinf", "mfs toggleperm", "mfs toggleplugin", "mfs setlimit 1");
		// Restarts over the same folder without stop, so the new plug-in reads whatever config.yml
		// the first one wrote.
		start(folder.getRoot());
		assertEquals("Set infinitejoins to FALSE\nSet permneeded to FALSE\nSet disableplugin to FALSE\na ALLOWED\nb KICK_FULL\n", run("mfs toggleinf", "mfs toggleperm", "mfs toggleplugin", "login a", "login b"));
	}

	@Test
	public void setlimitRefusesBadLimits() throws Exception {
		assertEquals("Please specify a limit!\nx isnt an valid number!\nLimit cannot be under 1!\n", run("mfs setlimit", "mfs setlimit x", "mfs setlimit 0"));
	}

	@Test
	public void commandsNeedTheirPermissionOrAdmin() throws Exception {
		// Words after a login name become that player's permissions; as runs a command for an
		// online player, whose replies come back prefixed with its name.
		run("login a", "login b myfullserver.setlimit", "login c mfs.admin");
		assertEquals("a: You dont have permission to do that!\nb: Set limit to 5\nc: Set limit to 5\n", run("as a mfs setlimit 5", "as b mfs setlimit 5", "as c mfs setlimit 5"));
	}

	/**
	 * A fresh folder gives default settings. With room for one, a arrives at an empty server and
	 * is ALLOWED, while b and c reach the plug-in as KICK_FULL; only c holds joinfull.
	 */
	String logins(String... settings) throws Exception {
		start(folder.newFolder());
		run(settings);
		return run("login a", "login b", "login c myfullserver.joinfull");
	}

	@Test
	public void fullServerLoginRule() throws Exception {
		assertEquals("a ALLOWED\nb ALLOWED\nc KICK_FULL\n", logins("mfs setlimit 2"));
		assertEquals("a ALLOWED\nb ALLOWED\nc ALLOWED\n", logins("mfs setlimit 1", "mfs toggleinf"));
		assertEquals("a ALLOWED\nb KICK_FULL\nc ALLOWED\n", logins("mfs toggleinf", "mfs toggleperm"));
		assertEquals("a ALLOWED\nb KICK_FULL\nc KICK_FULL\n", logins("mfs toggleperm", "mfs toggleplugin"));
	}

	@Test
	public void bannedPlayerStaysOut() throws Exception {
		// The same event is reused, so a result changed under any setting would carry into the
		// later checks.
		PlayerLoginEvent event = new PlayerLoginEvent(new Player("x", Arrays.asList("myfullserver.joinfull")), PlayerLoginEvent.Result.KICK_FULL);
		for(String setting : new String[]{"ban x", "mfs toggleinf", "mfs toggleperm"}){
			run(setting);
			server.getPluginManager().callEvent(event);
			assertEquals(PlayerLoginEvent.Result.KICK_FULL, event.getResult());
		}
	}
}
