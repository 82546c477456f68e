package com.cyvavio.ddsccp.location;

/**
 * Action and extra key shared by LocationService's broadcast and LocationUtils' receiver.
 */
public class Common {
    public static final String LOCATION_ACTION = "locationAction";
    public static final String LOCATION = "location";
}
