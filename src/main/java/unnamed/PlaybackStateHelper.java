/*
 * Casts an untyped object to PlaybackState and returns its extras bundle.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

public class PlaybackStateHelper {


    public static Bundle getExtras2(Object obj){
        PlaybackState playbackState = (PlaybackState) obj;
        return playbackState.getExtras();
    }

}
