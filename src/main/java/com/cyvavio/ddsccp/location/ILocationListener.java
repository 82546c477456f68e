/*
 * Callback for fixes from LocationUtils' broadcast receiver; the argument can be null.
 */
package com.cyvavio.ddsccp.location;

import android.location.Location;

public interface ILocationListener {
    public void onLocationChanged(Location location);
}
