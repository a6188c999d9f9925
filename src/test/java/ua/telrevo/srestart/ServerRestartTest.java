package ua.telrevo.srestart;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the plug-in as the stand-in server enables it from plugin.yml, with Alice online. */
public class ServerRestartTest {

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private File config;

    @Before
    public void enable() throws Exception {
        Bukkit.out = new PrintStream(output, true, UTF_8);
        Bukkit.folder = Files.createTempDirectory("plugins").toFile();
        Bukkit.join("Alice");
        config = new File(Bukkit.folder, "ServerRestart/config.yml");
        config.getParentFile().mkdirs();
    }

    @After
    public void stop() {
        Bukkit.run("stop");
    }

    private void start(String yaml) throws Exception {
        if (yaml != null) Files.writeString(config.toPath(), yaml);
        Bukkit.enable(getClass().getClassLoader(), getClass().getResource("/plugin.yml"));
    }

    /** Runs a console line and returns what it printed. */
    private String run(String line) {
        output.reset();
        Bukkit.run(line);
        return output.toString(UTF_8);
    }

    /** Ticks until something is printed, at most 2,000,000 ticks (over a day), and returns how many. */
    private long ticksToOutput() {
        output.reset();
        long ticks = 0;
        while (output.size() == 0 && ticks < 2_000_000) {
            Bukkit.tick(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    public void enableWritesDefaultConfigAndSchedulesFromIt() throws Exception {
        start(null);
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config.toPath()));
        ZonedDateTime next = ZonedDateTime.now().with(LocalTime.of(4, 0));
        String date = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss (O)").format(next.isAfter(ZonedDateTime.now()) ? next : next.plusDays(1));
        assertEquals("§7[§fServerRestart§7] Next restart: §f" + date + "\n", run("srt info"));
    }

    @Test
    public void helpShowsVersionFromPluginYml() throws Exception {
        start(null);
        assertEquals("§7[§fServerRestart§7] by §fPluginDev §7v§f1.0\n", run("srt").split("(?<=\n)")[0]);
        assertEquals(run("srt"), run("/serverrestart HELP"));
    }

    @Test
    public void reloadTakesEditsAndCancelsOldSchedule() throws Exception {
        start("cron: '* * * * * ?'\ncommand: old");
        Files.writeString(config.toPath(), "cron: '* * * * * ?'\ncommand: stop");
        assertEquals("§7[§fServerRestart§7] Configuration reloaded!\n", run("SRT Reload"));
        ticksToOutput();
        Bukkit.tick(100);
        assertEquals("Issued server command: /stop\nStopping the server\n", output.toString(UTF_8));
    }

    @Test
    public void playerWithoutPermissionGetsOnlyRefusal() throws Exception {
        start(null);
        assertEquals("Alice: §7[§fServerRestart§7] No permission!\n", run("Alice: srt reload"));
    }

    @Test
    public void noticesAtTheirPeriodsThenRestart() throws Exception {
        ZonedDateTime restart = ZonedDateTime.now().plusSeconds(60);
        start(String.format("cron: '%d %d %d * * ?'\ncommand: restart\n", restart.getSecond(), restart.getMinute(), restart.getHour())
                + "notify: {sound: ding, chat: {enabled: true, periods: {600: ['&aearly'], 10: ['&bten', 'two']}},\n"
                + "  title: {enabled: true, periods: {20: {title: '&ct', subtitle: s, fade-in: 1, stay: 2, fade-out: 3}, 10: {title: t, subtitle: s}}}}");
        long delay = (restart.toEpochSecond() - System.currentTimeMillis() / 1000) * 20;
        assertEquals(1, ticksToOutput());
        assertEquals("Alice: §aearly\nAlice: sound ding\n", output.toString(UTF_8));
        assertEquals(delay - 401, ticksToOutput(), 20);
        assertEquals("Alice: title §ct / s 1 2 3\nAlice: sound ding\n", output.toString(UTF_8));
        assertEquals(200, ticksToOutput());
        assertEquals("Alice: §bten\nAlice: two\nAlice: sound ding\nAlice: title t / s 0 0 0\n", output.toString(UTF_8));
        assertEquals(200, ticksToOutput());
        assertEquals("Issued server command: /restart\nStopping the server\n", output.toString(UTF_8));
    }

    @Test
    public void disableCancelsPendingTasks() throws Exception {
        start("cron: '* * * * * ?'\ncommand: restart\nnotify: {chat: {enabled: true, periods: {1: [x]}}}");
        Bukkit.run("stop");
        assertEquals(2_000_000, ticksToOutput());
    }

    @Test
    public void invalidCronSchedulesNothingAndWarns() throws Exception {
        List<String> warnings = new ArrayList<>();
        Logger.getLogger("ServerRestart").setFilter(record -> warnings.add(record.getMessage()));
        start("cron: 'not a cron'\ncommand: stop");
        assertEquals(List.of("Invalid cron expression: not a cron"), warnings);
        assertEquals(2_000_000, ticksToOutput());
    }
}
