/*
 * Holds mutable public option fields; the constructor sets only width and height, so the other
 * fields keep their Java defaults.
 */
package app.mp4.model;

public class Options {
    public int index;
    public boolean visible;
    public boolean enabled;
    public boolean locked;
    public int width;
    public int height;
    public int count;
    public Options(int width, int height) {
        this.width=width;
        this.height=height;
    }
}
