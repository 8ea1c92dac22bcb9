/*
 * Runnable that later calls addHeadsUp on its owner with the id and data captured at construction.
 */
package app.notification.headsup;

public class ShowHeadsUpTask implements Runnable {
    public final HeadsUpManager owner;
    public final int id;
    public final HeadsUpData headsUp;

    public ShowHeadsUpTask(HeadsUpManager owner, int id, HeadsUpData headsUp) {
        this.owner = owner;
        this.id = id;
        this.headsUp = headsUp;
    }

    @Override
    public void run() {
        owner.addHeadsUp(id, headsUp);
    }
}
