/*
 * A Runnable whose run method returns at once without doing anything.
 */
package app.media.player2;

public class DecodeTask implements Runnable {
    @Override
    public void run() {
    }
}
