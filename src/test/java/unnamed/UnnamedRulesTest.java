/*
 * Checks three helpers of package unnamed under Robolectric. Paginate calls onLoadMore when a
 * RecyclerView scrolls near its last item, unless loading or finished; PermissionChecker and
 * PermissionCheck report what the app was granted or denied; and ConnectionLogUploader runs a job
 * off the main thread and reports its result or its exception back on the main thread.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.patient.sdk.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The rules of the project's own helpers in package unnamed. */
@RunWith(RobolectricTestRunner.class)
public class UnnamedRulesTest {
    /**
     * Read by the Paginate callbacks; the test flips them to block loading and then allow it
     * again.
     */
    int loads;
    boolean loading, allLoaded;

    @Test
    public void paginateLoadsMoreNearTheEndUnlessLoadingOrDone() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // Twenty fixed 100 px rows make 2000 px of content in a 500 px high list, so the furthest
        // scroll is 1500 px.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(p.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return 20; }
        });
        Paginate paginate = Paginate.with(list, new Paginate.Callbacks() {
            public void onLoadMore() { loads++; }
            public boolean isLoading() { return loading; }
            public boolean hasLoadedAllItems() { return allLoaded; }
        }).setLoadingTriggerThreshold(1).build();
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
        // At 900 px the visible rows are 9 to 13, far from row 19, so nothing loads.
        list.scrollBy(0, 900);
        assertEquals("far from the end", 0, loads);
        // Scrolling 600 more reaches the 1500 px limit and shows rows 15 to 19, the end, which
        // triggers one load.
        list.scrollBy(0, 600);
        assertEquals("within the threshold of the end", 1, loads);
        // Small upward scrolls keep row 19 in view, so each would load again, but the callback's
        // isLoading, its hasLoadedAllItems and Paginate's own setLoading each block it in turn.
        loading = true;
        list.scrollBy(0, -10);
        loading = false;
        allLoaded = true;
        list.scrollBy(0, -10);
        allLoaded = false;
        paginate.setLoading(true);
        list.scrollBy(0, -10);
        assertEquals("none while loading or all loaded", 1, loads);
        // Once all three are clear the next scroll loads again; after unbind, scrolling calls
        // nothing.
        paginate.setLoading(false);
        list.scrollBy(0, -10);
        assertEquals(2, loads);
        paginate.unbind();
        list.scrollBy(0, -10);
        assertEquals(2, loads);
    }

    @Test
    public void permissionResultsFollowWhatTheAppHolds() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's grant and deny decide what both checkers report.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionChecker.checkSelfPermission(app, Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionCheck.checkSelfPermission(app, Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionChecker.checkPermission(app, Manifest.permission.RECORD_AUDIO));
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionCheck.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void uploaderReportsSuccessAndErrorOnTheMainThread() {
        List<String> results = new ArrayList<>();
        IOException failure = new IOException("offline");
        UploadCallback<String> callback = new UploadCallback<String>() {
            // Both callbacks assert that they run on the main looper.
            public void onSuccess(android.content.Context c, String out) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add("ok:" + out);
            }
            public void onError(android.content.Context c, Exception e) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                assertSame(failure, e);
                results.add("error");
            }
        };
        ConnectionLogUploader.upload(RuntimeEnvironment.getApplication(),
                () -> Thread.currentThread() == Looper.getMainLooper().getThread() ? "on main" : "sent", callback);
        // The upload completes asynchronously, so the test waits for each result before starting
        // the next.
        SdkTestBase.waitFor(() -> results.size() == 1);
        // A thrown exception reaches onError as the same instance.
        ConnectionLogUploader.upload(RuntimeEnvironment.getApplication(), () -> { throw failure; }, callback);
        SdkTestBase.waitFor(() -> results.size() == 2);
        assertEquals(List.of("ok:sent", "error"), results);
    }
}
