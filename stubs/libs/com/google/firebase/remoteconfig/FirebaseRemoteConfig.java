// Stand-in for Firebase Remote Config (not the real library). The console's part is a JSON object file
// of published values, named by the system property firebase.remoteconfig.file; fetchAndActivate reads
// it at once and activates its values; keys not published answer the defaults the app set.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    /** The system property naming the file of published values. */
    public static final String PUBLISHED_FILE = "firebase.remoteconfig.file";
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Replaces the defaults; null values are left out. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() != null) {
                defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Fetches the published values and activates them; true when they differ from the active ones.
     * With nothing published, nothing is activated (false); an unreadable file fails the task.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(PUBLISHED_FILE);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return Tasks.forResult(false);
        }
        Map<String, String> fetched = new HashMap<>();
        try {
            JSONObject published = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = published.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, published.getString(key));
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        boolean updated = !fetched.equals(activated);
        activated.clear();
        activated.putAll(fetched);
        return Tasks.forResult(updated);
    }

    private String value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    /** The value as text, "" when not set. */
    public synchronized String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    /** The value as a number, 0 when not set or not a whole number. */
    public synchronized long getLong(String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
