/*
 * Tests the plugin end to end through the stub server: each test feeds lines shaped
 * "name[,permission...] text" to Bukkit.server.run and compares everything printed. A fresh server
 * per test in a temporary folder starts each test from the bundled config defaults. The plugin's
 * coloured prefix is rewritten to "> " so the expected strings stay readable.
 */
package dqu.slowchat;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * Player "admin" holds slowchat.admin and issues /slowchat; tests append the arguments.
	 */
	static final String ADMIN = "admin,slowchat.admin /slowchat ";
	static final String USAGE = "/slowchat [enable|disable <slowmode|mutechat> | duration <seconds>]\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		new Bukkit(folder.getRoot());
	}

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is replaced on each call, so only output from these lines is returned.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		for (String line : lines) {
			Bukkit.server.run(line);
		}
		return out.toString("UTF-8").replace("\u00A78[\u00A7dSlow\u00A7eChat\u00A78] \u00A7r", "> ");
	}

	@Test
	public void config() throws Exception {
		File config = new File(Bukkit.server.dataFolder, "config.yml");
		assertTrue(config.exists());
		Files.write(config.toPath(), "slow-enabled: true\nslow-msg: wait %1\n".getBytes());
		// Rebuilds the server so the plugin reads the edited file; keys absent from it keep their
		// bundled values.
		new Bukkit(folder.getRoot());
		assertEquals("<bob> a\n> wait 5\n", run("bob a", "bob b"));
	}

	@Test
	public void commands() throws Exception {
		String help = "> Type \"/slowchat\" to get help.\n" + USAGE;
		assertTrue(run(ADMIN).startsWith("> Help:\n> /slowchat enable <slowmode | mutechat>\n"));
		// In order the four lines give: usage alone, help hint plus usage twice, then the duration
		// error plus usage.
		assertEquals(USAGE + help + help + "> Error! Make sure that your duration is correct!\n" + USAGE,
				run("bob /slowchat", ADMIN + "duration", ADMIN + "mute", ADMIN + "duration x"));
	}

	@Test
	public void mute() throws Exception {
		String vip = "vip,slowchat.bypass.mute ";
		assertEquals("> Chat has been muted!\n> SlowMode has been enabled!\n> \u00A7cThe chat is muted.\n<vip> a\n"
				+ "> \u00A7cYou can chat once every 5 seconds.\n> Chat has been unmuted!\n<bob> b\n", run(ADMIN + "enable mutechat",
				ADMIN + "enable slowmode", "bob a", vip + "a", vip + "b", ADMIN + "disable mutechat", "bob b"));
	}

	@Test
	public void slowMode() throws Exception {
		assertEquals("> SlowMode has been enabled!\n> The duration has been set to 1\n<bob> a\n"
				+ "> \u00A7cYou can chat once every 1 seconds.\n<fast> a\n<fast> b\n", run(ADMIN + "enable slowmode",
				ADMIN + "duration 1", "bob a", "bob b", "fast,slowchat.bypass.slow a", "fast,slowchat.bypass.slow b"));
		// Waits past the 1-second duration so bob may chat again.
		Thread.sleep(1300);
		assertEquals("<bob> c\n> SlowMode has been disabled!\n<bob> d\n", run("bob c", ADMIN + "disable slowmode", "bob d"));
	}
}
