// Stand-in for the UT web-view bridge plugin class that AppUtils registers with the web container by name.
package com.ut.mini;

public class UserTrackPlugin {
}
