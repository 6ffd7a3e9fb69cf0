/*
 * Delayed task, posted after a failed certification, that calls setBackgroundNone on the submit
 * button.
 */
package app.security;

public class RealNameRetryTask implements Runnable {
    public final RealNameCertifyCallback owner;

    public RealNameRetryTask(RealNameCertifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.submitButton.setBackgroundNone();
    }

}
