package playlist;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

/** The play queue as the player service lists it. */
public interface PlaylistSource {
    Iterator<MediaMetadataCompat> items() throws Exception;
}
