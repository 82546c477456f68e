package com.cyvavio.ddsccp.location;

/**
 * Action and extra key shared by LocationService's broadcast and LocationUtils' receiver.
 */
public class Common {
    public static final String LOCATION_ACTION = "locationAction";
    public static final String LOCATION = "location";
    /** The signature permission in the manifest that the broadcast's sender holds. */
    public static final String LOCATION_BROADCAST_PERMISSION = "com.cyvavio.ddsccp.permission.LOCATION";
}
