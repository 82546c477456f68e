// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app): what a
// ShareAction can carry.
package com.mostone.open.sdk.media;

import android.content.Intent;

public interface MMediaData {
    /** Puts this media's fields into the request Intent. */
    void putTo(Intent request);
}
