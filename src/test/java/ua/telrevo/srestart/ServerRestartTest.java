/*
 * Drives the plug-in through the stub server. Before each test a fresh temporary plugins folder is
 * set, Alice joins and the plug-in is enabled, which copies its default config. run either sends
 * one line or ticks until something prints and keeps the tick count in ticks, so tests check both
 * the text and its timing.
 */
package ua.telrevo.srestart;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.time.ZonedDateTime;

import org.bukkit.Bukkit;
import org.junit.*;

/** Runs the plug-in in the stand-in server, with Alice online. */
public class ServerRestartTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private int ticks;

    @Before
    public void enable() throws Exception {
        Bukkit.out = new PrintStream(output, true, "UTF-8");
        Bukkit.folder = Files.createTempDirectory("plugins").toFile();
        Bukkit.join("Alice");
        Bukkit.enable(getClass().getClassLoader(), getClass().getResource("/plugin.yml"));
    }

    /** Runs a console line, or if null ticks till output, a day at most; returns the output. */
    private String run(String line) throws Exception {
        output.reset();
        if (line != null) Bukkit.run(line);
        // ticks grows after each tick, so output on the very first tick leaves it at 1; 1_800_000
        // ticks at 20 a second is 25 hours.
        for (ticks = 0; line == null && output.size() == 0 && ticks < 1_800_000; ticks++) Bukkit.tick();
        return output.toString("UTF-8");
    }

    @Test
    public void commandsThenDisable() throws Exception {
        assertTrue(run("srt info").matches("(?s).*restart: §f\\d\\d\\.\\d\\d\\.\\d{4} 04:00:00 \\(.*"));
        assertTrue(run("serverrestart HELP").contains("v§f1.0\n"));
        // Players hold no permissions in the stub server, so Alice's reload is refused.
        assertTrue(run("Alice: srt reload").endsWith("Alice: §7[§fServerRestart§7] No permission!\n"));
        run("stop");
        assertEquals("", run(null));
    }

    @Test
    public void reloadsInvalidThenNoticesThenRestart() throws Exception {
        Path config = Bukkit.folder.toPath().resolve("ServerRestart/config.yml");
        Files.writeString(config, "cron: x");
        run("srt reload");
        assertTrue(run("srt info").endsWith("none\n"));
        assertEquals("", run(null));
        ZonedDateTime restart = ZonedDateTime.now().plusSeconds(60);
        Files.writeString(config, String.format("cron: '%d %d %d * * ?'\ncommand: restart\nsound: s\n"
                + "chat: true\nchat-periods: {600: ['&aA'], 10: [B]}\ntitle: true\ntitle-periods: {10: {stay: 9}}",
                restart.getSecond(), restart.getMinute(), restart.getHour()));
        run("srt reload");
        assertEquals("Alice: §aA\nAlice: sound s\n", run(null));
        // The 600-second chat notice is already overdue with the restart 60 s away, so it prints
        // on the first tick.
        assertEquals(1, ticks);
        assertEquals("Alice: B\nAlice: sound s\nAlice: title  /  0 9 0\n", run(null));
        // The 10-second notices come 200 ticks before the restart, less the one tick the previous
        // run spent, hence -201; a restart 59 s away gives 59*20-201 = 979, with 20 ticks allowed
        // for clock rounding.
        assertEquals((restart.toEpochSecond() - System.currentTimeMillis() / 1000) * 20 - 201, ticks, 20);
        assertEquals("> restart\n", run(null));
        // 200 ticks are the 10 seconds between the last notices and the restart command.
        assertEquals(200, ticks);
    }
}
