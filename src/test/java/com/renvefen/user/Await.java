/*
 * Polls a check by idling the main looper for 10 ms and then sleeping 10 ms, up to 1000 rounds.
 * Work that background threads post to the main thread therefore gets delivered. reply keeps the
 * LiveData observed so it stays active while it waits.
 */
package com.renvefen.user;

import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.os.Looper;

import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.Status;

import java.time.Duration;
import java.util.function.Supplier;

/** Waits, idling the main looper, for what the app's network threads hand back. */
public final class Await {

    /**
     * A null from check means not ready yet; the first non-null value is returned.
     */
    public static <T> T until(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // The clock moves too, so that pending frames lift their barrier on the queue.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T result = check.get();
            if (result != null)
                return result;
            // Real time passes too, so threads off the main looper can make progress.
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out");
    }

    /** The first state after LOADING. */
    public static <T> NetworkResponse<T> reply(LiveData<NetworkResponse<T>> live) throws InterruptedException {
        // An observer keeps the LiveData active, since mediator LiveData forwards its sources only
        // while observed. The observer is never removed.
        live.observeForever(response -> { });
        return until(() -> live.getValue() != null && live.getValue().getStatus() != Status.LOADING
                ? live.getValue() : null);
    }
}
