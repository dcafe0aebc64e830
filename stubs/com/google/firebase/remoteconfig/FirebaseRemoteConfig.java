// Stand-in for Firebase Remote Config (not served here), a small replacement for its server:
// fetchAndActivate() reads the parameters, a JSON object of name -> string value, from the file
// or URL that the system property firebase.remoteconfig.parameters names, and completes its Task
// with success or with what failed; getString(key) gives the activated value, "" when absent.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class FirebaseRemoteConfig {
    public static final String PARAMETERS_PROPERTY = "firebase.remoteconfig.parameters";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private JSONObject activated = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Settings ignored here.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String source = System.getProperty(PARAMETERS_PROPERTY);
        if (source == null) {
            return Tasks.forException(new IllegalStateException(PARAMETERS_PROPERTY + " is not set"));
        }
        // Always true on success, whereas Firebase gives false when nothing new activates.
        try (InputStream in = source.contains("://") ? new URL(source).openStream() : new FileInputStream(source)) {
            activated = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        return activated.optString(key, "");
    }
}
