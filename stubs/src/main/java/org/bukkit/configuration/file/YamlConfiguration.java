// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration, written from the plug-in's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A root section read from and written to a YAML file with SnakeYAML. */
public class YamlConfiguration extends ConfigurationSection {
    public YamlConfiguration() { super(""); }

    /** Replaces the contents with the file's; throws if it is missing or not a YAML map. */
    public void load(File file) throws IOException {
        Object o;
        try (Reader r = Files.newBufferedReader(file.toPath())) {
            o = new Yaml().load(r);
        }
        if (o != null && !(o instanceof Map)) throw new IOException(file + " is not a YAML map");
        map.clear();
        if (o != null) fromMap((Map<?, ?>) o);
    }

    public void save(File file) throws IOException {
        DumperOptions opts = new DumperOptions();
        opts.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        opts.setSplitLines(false);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(opts).dump(toMap()));
    }
}
