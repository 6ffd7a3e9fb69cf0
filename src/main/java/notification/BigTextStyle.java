package notification;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.BigTextStyle whose expanded text is set as a field; the text is applied when
 * the style is given to a builder.
 */
public class BigTextStyle extends NotificationCompat.BigTextStyle {
    /** The text of the expanded notification. */
    public CharSequence bigText;

    @Override
    public void setBuilder(NotificationCompat.Builder builder) {
        bigText(bigText);
        super.setBuilder(builder);
    }
}
