/*
 * Holds one static Boolean switch that stays null until assigned.
 */
package player.core;

public class FeatureSwitch {

    public static Boolean enabled = null;

}
