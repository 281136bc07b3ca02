/*
 * Stand-in for Minecraft's ResourceManager (intermediary class_3300): the data files of the
 * classpath and of the data pack folder (system property fabric.datapackDir), as JSON by id.
 */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public class class_3300 {
    private final List<Path> roots = new ArrayList<>();

    /** Every classpath entry's data folder, then the data pack folder, whose files win. */
    public class_3300() {
        try {
            for (URL url : Collections.list(class_3300.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    FileSystem jar;
                    try {
                        jar = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        jar = FileSystems.getFileSystem(uri);
                    }
                    roots.add(jar.getPath("data"));
                } else {
                    roots.add(Path.of(uri));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not list the classpath's data folders", e);
        }
        String packs = System.getProperty("fabric.datapackDir");
        if (packs != null && !packs.isBlank()) {
            roots.add(Path.of(packs).resolve("data"));
        }
    }

    /** The JSON files under data/<namespace>/<directory>/, keyed namespace:relative/path without .json. */
    public Map<class_2960, JsonObject> findJson(String directory) {
        // Only the last root's file for an id is kept, so later roots replace earlier ones; the
        // game's resource manager can return every pack's copy, which its tag loading merges.
        Map<class_2960, JsonObject> found = new TreeMap<>();
        for (Path root : roots) {
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : namespaces.toList()) {
                    Path base = namespace.resolve(directory);
                    if (!Files.isDirectory(base)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : files.filter(file -> file.toString().endsWith(".json")).sorted().toList()) {
                            String relative = base.relativize(file).toString().replace('\\', '/');
                            String ns = namespace.getFileName().toString().replace("/", "");
                            class_2960 id = class_2960.method_60655(ns, relative.substring(0, relative.length() - 5));
                            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                found.put(id, JsonParser.parseReader(reader).getAsJsonObject());
                            }
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // One unreadable file or bad JSON ends the scan of the rest of this root; the
                // game's JSON loaders log and skip just that file.
                org.slf4j.LoggerFactory.getLogger("host").warn("Could not read data under {}: {}", root, e.toString());
            }
        }
        return found;
    }
}
