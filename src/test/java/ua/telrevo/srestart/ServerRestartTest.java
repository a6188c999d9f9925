package ua.telrevo.srestart;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.time.ZonedDateTime;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.junit.*;

/** Drives the plug-in as the stand-in server enables it from plugin.yml, with Alice online. */
public class ServerRestartTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Path config;
    private int ticks;

    @Before
    public void enable() throws Exception {
        Bukkit.out = new PrintStream(output, true, "UTF-8");
        Bukkit.folder = Files.createTempDirectory("plugins").toFile();
        config = Bukkit.folder.toPath().resolve("ServerRestart/config.yml");
        Bukkit.join("Alice");
        Bukkit.enable(getClass().getClassLoader(), getClass().getResource("/plugin.yml"));
    }

    @After
    public void disable() throws Exception {
        run("stop");
    }

    /** Runs a console line, or if null ticks until something prints, a day at most; returns the output. */
    private String run(String line) throws Exception {
        output.reset();
        if (line != null) Bukkit.run(line);
        for (ticks = 0; line == null && output.size() == 0 && ticks < 1_800_000; ticks++) Bukkit.tick();
        return output.toString("UTF-8");
    }

    @Test
    public void defaultConfigCommandsAndDisable() throws Exception {
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config));
        assertTrue(run("srt info").matches("> srt info\n§7\\[§fServerRestart§7] Next restart: §f\\d\\d\\.\\d\\d\\.\\d{4} 04:00:00 \\(GMT.*\\)\n"));
        assertTrue(run("srt").contains("\n§7[§fServerRestart§7] by §fPluginDev §7v§f1.0\n"));
        assertTrue(run("serverrestart HELP").endsWith(run("srt").substring(6)));
        assertEquals("> srt reload\nAlice: §7[§fServerRestart§7] No permission!\n", run("Alice: srt reload"));
        run("stop");
        assertEquals("", run(null));
    }

    @Test
    public void reloadedNoticesAtTheirPeriodsThenRestart() throws Exception {
        ZonedDateTime restart = ZonedDateTime.now().plusSeconds(60);
        Files.writeString(config, String.format("cron: '%d %d %d * * ?'\ncommand: restart\n", restart.getSecond(), restart.getMinute(), restart.getHour())
                + "notify: {sound: s, chat: {enabled: true, periods: {600: ['&aA'], 10: [B]}}, title: {enabled: true, periods: {20: {stay: 9}, 10: {}}}}");
        assertTrue(run("srt reload").endsWith("Configuration reloaded!\n"));
        assertEquals("Alice: §aA\nAlice: sound s\n", run(null));
        assertEquals(1, ticks);
        assertEquals("Alice: title  /  0 9 0\nAlice: sound s\n", run(null));
        assertEquals((restart.toEpochSecond() - System.currentTimeMillis() / 1000) * 20 - 401, ticks, 20);
        assertEquals("Alice: B\nAlice: sound s\nAlice: title  /  0 0 0\n", run(null));
        assertEquals(200, ticks);
        assertEquals("> restart\n", run(null));
        assertEquals(200, ticks);
        assertEquals("", run(null));
    }

    @Test
    public void invalidCronSchedulesNothingAndWarns() throws Exception {
        StringBuilder warnings = new StringBuilder();
        Logger.getLogger("ServerRestart").setFilter(record -> warnings.append(record.getMessage()) == null);
        Files.writeString(config, "cron: x");
        run("srt reload");
        assertEquals("Invalid cron expression: x", warnings.toString());
        assertEquals("", run(null));
    }
}
