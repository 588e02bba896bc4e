package br.com.gartetor.folhasp_android.activities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every event posted on the app's bus from its registration on. Retrofit posts from OkHttp's threads here
 * (it delivers on the main thread only when the VM is Dalvik), hence the thread-safe list.
 */
public class EventRecorder {
    final List<Object> events = new CopyOnWriteArrayList<>();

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
