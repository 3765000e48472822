package online.evsavel.litevote.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Copies the default files packed in the plug-in into its data folder.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the resource to data folder/folder/name, replacing what is there.
     */
    public static void loadResource(final JavaPlugin plugin, final String name, final String folder) {
        final File file = target(plugin, name, folder);
        // Files.copy does not create parent folders, so they are made first.
        file.getParentFile().mkdirs();
        try (InputStream resource = plugin.getResource(name)) {
            // Without REPLACE_EXISTING the copy would throw when the file is already there.
            Files.copy(resource, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (final IOException e) {
            // The failure is only logged; the plug-in carries on without that file.
            plugin.getLogger().severe("Could not copy " + name + ": " + e.getMessage());
        }
    }

    /**
     * Copies the resource only where that file is missing.
     */
    public static void checkResource(final JavaPlugin plugin, final String name, final String folder) {
        // An existing file, edited or not, is left as it is.
        if (!target(plugin, name, folder).exists()) {
            loadResource(plugin, name, folder);
        }
    }

    private static File target(final JavaPlugin plugin, final String name, final String folder) {
        return new File(new File(plugin.getDataFolder(), folder), name);
    }
}
