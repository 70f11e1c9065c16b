/*
 * Stores one flag through SPUtil in the preferences file named by SP_NAME, reading and writing it
 * on each call instead of caching it, so the value is whatever setSoundOn last wrote.
 */
package app.common.util;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.SPUtil;

/** Whether the in-app video player plays with sound; kept across starts, off until turned on. */
public class PlayerSettings {

    private static final String SP_NAME = "PLAYER_SETTINGS";
    private static final String KEY_SOUND_ON = "SOUND_ON";

    private static final PlayerSettings instance = new PlayerSettings();

    public static PlayerSettings getInstance() {
        return instance;
    }

    public boolean isSoundOn() {
        // Needs AppContext to be initialised first, since the preferences are opened with
        // AppContext.getContext().
        return new SPUtil(AppContext.getContext(), SP_NAME).getBoolean(KEY_SOUND_ON, false);
    }

    public void setSoundOn(boolean soundOn) {
        new SPUtil(AppContext.getContext(), SP_NAME).put(KEY_SOUND_ON, soundOn);
    }
}
