package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs an upload task on a background thread and reports its result or its exception on the
 * main thread.
 */
public class ConnectionLogUploader {

    public static <T> void upload(final Context context, final Callable<T> task, final UploadCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final T output = task.call();
                main.post(() -> callback.onSuccess(context, output));
            } catch (final Exception e) {
                main.post(() -> callback.onError(context, e));
            }
        }, "ConnectionLogUploader").start();
    }
}
