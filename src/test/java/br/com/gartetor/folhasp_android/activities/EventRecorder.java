package br.com.gartetor.folhasp_android.activities;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** Every event posted on the app's bus from its registration on (MyApi's replies arrive on the main looper). */
public class EventRecorder {
    final List<Object> events = new ArrayList<>();

    static EventRecorder register() {
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        return recorder;
    }

    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    /** Waits for an event of the type and takes it out. */
    <T> T next(Class<T> type) throws InterruptedException {
        ScreensTestBase.waitFor(() -> events.stream().anyMatch(type::isInstance));
        Object event = events.stream().filter(type::isInstance).findFirst().get();
        events.remove(event);
        return type.cast(event);
    }
}
