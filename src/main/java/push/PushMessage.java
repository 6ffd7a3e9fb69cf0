package push;

/**
 * Base of the messages the push service sends back; each kind names itself by a type id.
 */
public abstract class PushMessage {

    public abstract int getType();
}
