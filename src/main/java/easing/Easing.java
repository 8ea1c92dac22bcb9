/*
 * Cubic easing curves that map elapsed time t of duration d onto start b plus change c. The in-out
 * variant switches halves at t = d/2.
 */
package easing;

public class Easing {

    public double easeOutCubic(double t, double b, double c, double d) {
        double ts = (t / d - 1);
        return c * (ts * ts * ts + 1) + b;
    }

    public double easeInOutCubic(double t, double b, double c, double d) {
        double ts = t / (d / 2);
        if (ts < 1)
            return (c / 2) * ts * ts * ts + b;

        return (c / 2) * ((ts -= 2) * ts * ts + 2) + b;
    }

}
