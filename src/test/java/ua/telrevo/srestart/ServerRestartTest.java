package ua.telrevo.srestart;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.junit.*;

/** Drives the plug-in as the stand-in server enables it from plugin.yml, with Alice online. */
public class ServerRestartTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private File config;
    private int ticks;

    private void start(String yaml) throws Exception {
        Bukkit.out = new PrintStream(output, true, "UTF-8");
        Bukkit.folder = Files.createTempDirectory("plugins").toFile();
        config = new File(Bukkit.folder, "ServerRestart/config.yml");
        config.getParentFile().mkdirs();
        if (yaml != null) Files.writeString(config.toPath(), yaml);
        Bukkit.join("Alice");
        Bukkit.enable(getClass().getClassLoader(), getClass().getResource("/plugin.yml"));
    }

    /** Runs a console line, or with null ticks until something prints, a day at most; returns the output. */
    private String run(String line) throws Exception {
        output.reset();
        if (line != null) Bukkit.run(line);
        for (ticks = 0; line == null && output.size() == 0 && ticks < 1_800_000; ticks++) Bukkit.tick();
        return output.toString("UTF-8");
    }

    @After
    public void stop() throws Exception {
        run("stop");
    }

    @Test
    public void enableWritesDefaultConfigAndCommandsAnswer() throws Exception {
        start(null);
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config.toPath()));
        assertTrue(run("srt info").matches("> srt info\n§7\\[§fServerRestart§7] Next restart: §f\\d\\d\\.\\d\\d\\.\\d{4} 04:00:00 \\(GMT.*\\)\n"));
        assertTrue(run("srt").contains("\n§7[§fServerRestart§7] by §fPluginDev §7v§f1.0\n"));
        assertTrue(run("serverrestart HELP").endsWith(run("srt").substring(6)));
        assertEquals("> srt reload\nAlice: §7[§fServerRestart§7] No permission!\n", run("Alice: srt reload"));
    }

    @Test
    public void reloadTakesEditsAndCancelsOldSchedule() throws Exception {
        start("cron: '* * * * * ?'\ncommand: old");
        Files.writeString(config.toPath(), "cron: '* * * * * ?'\ncommand: stop");
        assertEquals("> SRT Reload\n§7[§fServerRestart§7] Configuration reloaded!\n", run("SRT Reload"));
        assertEquals("> stop\n", run(null));
    }

    @Test
    public void noticesAtTheirPeriodsThenRestart() throws Exception {
        ZonedDateTime restart = ZonedDateTime.now().plusSeconds(60);
        start(String.format("cron: '%d %d %d * * ?'\ncommand: restart\nnotify: {sound: ding, chat: {enabled: true, periods:", restart.getSecond(), restart.getMinute(), restart.getHour())
                + " {600: ['&aA'], 10: [B]}}, title: {enabled: true, periods: {20: {title: '&cT', subtitle: S, stay: 9}, 10: {title: T, subtitle: S}}}}");
        long delay = (restart.toEpochSecond() - System.currentTimeMillis() / 1000) * 20;
        assertEquals("Alice: §aA\nAlice: sound ding\n", run(null));
        assertEquals(1, ticks);
        assertEquals("Alice: title §cT / S 0 9 0\nAlice: sound ding\n", run(null));
        assertEquals(delay - 401, ticks, 20);
        assertEquals("Alice: B\nAlice: sound ding\nAlice: title T / S 0 0 0\n", run(null));
        assertEquals(200, ticks);
        assertEquals("> restart\n", run(null));
        assertEquals(200, ticks);
    }

    @Test
    public void disableCancelsPendingTasks() throws Exception {
        start(null);
        run("stop");
        assertEquals("", run(null));
    }

    @Test
    public void invalidCronSchedulesNothingAndWarns() throws Exception {
        StringBuilder warnings = new StringBuilder();
        Logger.getLogger("ServerRestart").setFilter(record -> warnings.append(record.getMessage()) == null);
        start("cron: 'not a cron'");
        assertEquals("Invalid cron expression: not a cron", warnings.toString());
        assertEquals("", run(null));
    }
}
