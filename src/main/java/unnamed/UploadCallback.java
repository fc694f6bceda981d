package unnamed;

import android.content.Context;

/**
 * The outcome of a ConnectionLogUploader task, on the main thread.
 */
public interface UploadCallback<T> {
    void onSuccess(Context context, T output);

    void onError(Context context, Exception error);
}
