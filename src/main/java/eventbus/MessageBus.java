package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: what is posted here reaches the subscribers registered with EventBus.
 */
public class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    /**
     * Events go to EventBus's default instance, so subscribers must register there.
     */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
