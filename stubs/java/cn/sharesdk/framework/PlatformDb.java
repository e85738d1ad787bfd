/* Stand-in for the MobTech ShareSDK, which can't be had here: a platform's stored account data,
 * empty as no authorisation can succeed. */
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> data = new HashMap<>();

    /**
     * The token is always null here, as nothing ever fills the map; the library's PlatformDb
     * returns the token stored by a successful authorisation.
     */
    public String getToken() {
        return data.get("token");
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
