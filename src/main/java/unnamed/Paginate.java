package unnamed;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls Callbacks.onLoadMore when a list is scrolled to within the trigger threshold of its end,
 * unless a page is loading or every item has been loaded.
 */
public abstract class Paginate {

    public interface Callbacks {
        void onLoadMore();

        boolean isLoading();

        boolean hasLoadedAllItems();
    }

    public interface PaginateCallbacks extends Callbacks {
    }

    protected final Callbacks callbacks;
    protected final int threshold;
    private boolean enabled = true;
    private boolean hasMoreDataToLoad = true;
    private boolean loading;

    protected Paginate(Callbacks callbacks, int threshold) {
        this.callbacks = callbacks;
        this.threshold = threshold;
    }

    public static RecyclerPaginate.Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new RecyclerPaginate.Builder(recyclerView, callbacks);
    }

    public static ListPaginate.Builder with(ListView listView, Callbacks callbacks) {
        return new ListPaginate.Builder(listView, callbacks);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHasMoreDataToLoad(boolean hasMoreDataToLoad) {
        this.hasMoreDataToLoad = hasMoreDataToLoad;
    }

    /** While true, no load is asked for, whatever the callbacks say. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void unbind();

    /** An empty list asks for its first page too. */
    protected void check(int firstVisible, int visibleCount, int totalCount) {
        if (enabled && hasMoreDataToLoad && !loading && !callbacks.isLoading() && !callbacks.hasLoadedAllItems()
                && (totalCount == 0 || totalCount - visibleCount <= firstVisible + threshold)) {
            callbacks.onLoadMore();
        }
    }
}
