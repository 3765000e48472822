package online.evsavel.litevote;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import online.evsavel.litevote.model.User;
import online.evsavel.litevote.util.PlayerUtils;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs LiteVote on the server stand-in in a fresh server folder, as the README's start command
 * does, and types console lines into it.
 */
abstract class ServerTest {

    /**
     * A fresh folder for each test, so storage and config files do not carry over.
     */
    @TempDir
    File folder;
    Server server;

    /** A server holding those plain plug-ins, or all three, with LiteVote not yet enabled. */
    void create(final String... plainPlugins) {
        // With no names, all of Server.PLAIN_PLUGINS are loaded; naming some leaves the others
        // out.
        this.server = new Server(this.folder, getClass().getClassLoader(),
            plainPlugins.length == 0 ? Server.PLAIN_PLUGINS : List.of(plainPlugins));
    }

    void start(final String... plainPlugins) throws Exception {
        create(plainPlugins);
        this.server.start();
    }

    /** What the lines printed, one line each. */
    String run(final String... lines) {
        return Arrays.stream(lines).flatMap(line -> this.server.run(line).stream()).collect(Collectors.joining("\n"));
    }

    /** How often the part stands in the text. */
    static int count(final String text, final String part) {
        // Quote makes "[economy]" literal rather than a character class. Limit -1 keeps trailing
        // empty strings, so "a,b," split on "," gives 3 parts and a count of 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    LiteVote plugin() {
        return (LiteVote) this.server.getPluginManager().getPlugin("LiteVote");
    }

    User user(final String name) {
        // Null where the user is not in the map.
        return plugin().getUserManager().getUserMap().get(PlayerUtils.getUUID(name));
    }

    File file(final String path) {
        return new File(this.folder, "plugins/LiteVote/" + path);
    }

    void write(final String path, final String text) throws IOException {
        file(path).getParentFile().mkdirs();
        Files.writeString(file(path).toPath(), text);
    }
}
