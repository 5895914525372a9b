// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection, written from the plug-in's calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keys to values or subsections; paths are dotted ("gates.max_size"). */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final String name;

    public ConfigurationSection(String name) { this.name = name; }

    public String getName() { return name; }

    /** A copy of this section's own keys. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    private Object get(String path) {
        int i = path.indexOf('.');
        if (i < 0) return map.get(path);
        return map.get(path.substring(0, i)) instanceof ConfigurationSection s ? s.get(path.substring(i + 1)) : null;
    }

    /** Sets the value (null removes it), making the sections on the way. */
    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value);
            return;
        }
        String head = path.substring(0, i);
        ConfigurationSection s = map.get(head) instanceof ConfigurationSection c ? c : createSection(head);
        s.set(path.substring(i + 1), value);
    }

    /** A new empty section at path, replacing whatever was there. */
    public ConfigurationSection createSection(String path) {
        ConfigurationSection s = new ConfigurationSection(path.substring(path.lastIndexOf('.') + 1));
        set(path, s);
        return s;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null ? def : v.toString();
    }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    /** The list's entries as strings, or null when there is no list at path. */
    public List<String> getList(String path) {
        return get(path) instanceof List<?> l ? l.stream().map(String::valueOf).toList() : null;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> m = new LinkedHashMap<>();
        map.forEach((k, v) -> m.put(k, v instanceof ConfigurationSection c ? c.toMap() : v));
        return m;
    }

    protected void fromMap(Map<?, ?> m) {
        m.forEach((k, v) -> {
            if (v instanceof Map<?, ?> sub) createSection(String.valueOf(k)).fromMap(sub);
            else set(String.valueOf(k), v);
        });
    }
}
