/*
 * A process-wide publish/subscribe bus reached through getDefault. On each call, post scans every
 * subscriber's public methods by reflection, matching on name and on a single parameter that
 * accepts the event. onEvent runs at once on the posting thread; onEventMainThread runs at once on
 * the main thread, or is posted there from any other thread. postModel only hands a model to
 * RequestManager.
 */
package commonlibrary.event;

import android.os.Handler;
import android.os.Looper;

import commonlibrary.model.ModelInterface;
import commonlibrary.volley.RequestManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers an event to the registered subscribers' public onEvent(T) (on the posting thread) and
 * onEventMainThread(T) (on the main thread) whose parameter type accepts it; postModel sends a
 * request through RequestManager.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    /**
     * Copy-on-write, so a register or unregister made during a post does not disturb the running
     * loop.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // A repeated register is ignored, so a subscriber gets each event once per matching
        // method.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // isInstance accepts supertypes, so a String event reaches both onEvent(String)
                // and onEvent(Object) on the same subscriber.
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName()) || ("onEventMainThread".equals(method.getName()) && mainThread)) {
                    invoke(method, subscriber, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the posted runnable runs, so a subscriber unregistered
                            // in between is skipped.
                            if (subscribers.contains(subscriber)) {
                                invoke(method, subscriber, event);
                            }
                        }
                    });
                }
            }
        }
    }

    public void postModel(ModelInterface model) {
        RequestManager.getInstance().request(model);
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            // getMethods lists only public methods, but invoke still needs access when the
            // subscriber's class itself is not public.
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The subscriber's own exception is unwrapped and rethrown on the thread that invoked
            // it.
            throw new RuntimeException(e.getCause());
        }
    }
}
