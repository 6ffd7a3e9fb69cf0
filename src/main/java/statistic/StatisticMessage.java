package statistic;

import com.google.gson.Gson;

/**
 * One statistics event of an app, sent to the push service as JSON.
 */
public class StatisticMessage {

    public final String appPackage;
    public final String eventID;
    public final String property;
    public final long eventTime = System.currentTimeMillis();

    public StatisticMessage(String appPackage, String eventID, String property) {
        this.appPackage = appPackage;
        this.eventID = eventID;
        this.property = property;
    }

    public String serialize() {
        return new Gson().toJson(this);
    }
}
