// Stand-in for t.PlayerCallbackDefaults, the holder of IPlayerCallback's default behaviour that a
// build tool split out of the interface; no registry serves it. The default for network status is
// to do nothing with it.
package t;

import android.os.Bundle;

import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.interfaces.IPlayerCallback;

public final class PlayerCallbackDefaults {
    private PlayerCallbackDefaults() {
    }

    public static void onNetStatus(IPlayerCallback callback, IPlayer player, Bundle status) {
    }
}
