/*
 * Holds one SecretCodeInfo parsed from JSON stored in shared preferences under "emoji_code_json".
 * The single instance comes from a holder class and is built on the first getInstance call.
 * refresh loads the stored JSON only while nothing is cached, and clear drops both the cache and
 * the stored text.
 */
package app.secretcode;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melnerio.core.module_hall.secretcode.bean.SecretCodeInfo;
import com.melnerio.core.utils.SharedPreferenceUtils;

public class SecretCodeManager {

    private SecretCodeInfo cachedInfo = null;

    private static final class InstanceHolder {
        public static final SecretCodeManager INSTANCE = new SecretCodeManager();
    }

    public static SecretCodeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void loadCache() {
        try {
            // Empty or missing text leaves the cache null, and a parse failure is printed and also
            // leaves it null.
            if (cachedInfo == null) {
                String emojiCodeJson = (String) SharedPreferenceUtils.get("emoji_code_json", "");
                if (!TextUtils.isEmpty(emojiCodeJson)) {
                    Gson gson = new Gson();
                    cachedInfo = gson.fromJson(emojiCodeJson, SecretCodeInfo.class);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing once a value is cached, so newly stored JSON is not picked up while an older
     * value is held.
     */
    public void refresh() {
        loadCache();
    }

    public void clear() {
        this.cachedInfo = null;
        // Writing an empty string means the next refresh finds nothing to parse.
        SharedPreferenceUtils.put("emoji_code_json", "");
    }


}
