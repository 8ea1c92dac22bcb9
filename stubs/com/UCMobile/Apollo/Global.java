// Stand-in for the Apollo global settings: the folder the app says holds the player's native libraries.
package com.UCMobile.Apollo;

public class Global {
    public static volatile String gApolloSoPath;
}
