/*
 * Delayed task, posted after a successful certification, that finishes the certification screen.
 */
package app.security;

public class RealNameFinishTask implements Runnable {
    public final RealNameCertifyCallback owner;

    public RealNameFinishTask(RealNameCertifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
