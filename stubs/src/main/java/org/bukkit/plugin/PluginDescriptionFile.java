// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile, written from the plug-in's calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says: name, main, version and the command labels. */
public class PluginDescriptionFile {
    private final String name, main, version;
    private final List<String> commands = new ArrayList<>();

    public PluginDescriptionFile(InputStream in) {
        Map<?, ?> m = new Yaml().load(in);
        name = String.valueOf(m.get("name"));
        main = String.valueOf(m.get("main"));
        version = String.valueOf(m.get("version"));
        if (m.get("commands") instanceof Map<?, ?> c) for (Object k : c.keySet()) commands.add(String.valueOf(k));
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public List<String> getCommands() { return commands; }
}
