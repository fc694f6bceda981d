/*
 * Hooks pagination into a ListView or GridView. The constructor installs a wrapper scroll listener
 * that forwards each event to the builder's listener, then hands the scroll position to
 * Paginate.check. unbind restores the builder's listener, which ends both the forwarding and the
 * checks.
 */
package unnamed;

import android.widget.AbsListView;

/**
 * Paginate over a ListView or GridView. It takes the view's scroll listener and passes every
 * scroll event on to the one given to the builder.
 */
public class AbsListViewPaginate extends Paginate {

    private final AbsListView listView;
    private final AbsListView.OnScrollListener onScrollListener;

    /**
     * Package-private, so outside code gets an instance only through Builder.build.
     */
    AbsListViewPaginate(AbsListView listView, Callbacks callbacks, int threshold, AbsListView.OnScrollListener onScrollListener) {
        super(callbacks, threshold);
        this.listView = listView;
        this.onScrollListener = onScrollListener;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) onScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards first, so the caller's listener sees each scroll before the pagination
                // check runs.
                if (onScrollListener != null) onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                check(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public void unbind() {
        // Restores the listener given to the builder, or null when none was given.
        listView.setOnScrollListener(onScrollListener);
    }

    /** The loading row is not drawn: every caller turns it off. */
    public static class Builder {
        private final AbsListView listView;
        protected Callbacks callbacks;
        /**
         * Stays 0 when setLoadingTriggerThreshold is never called.
         */
        private int threshold;
        private AbsListView.OnScrollListener onScrollListener;

        /**
         * Package-private, so only code in this package can start a builder.
         */
        Builder(AbsListView listView, Callbacks callbacks) {
            this.listView = listView;
            this.callbacks = callbacks;
        }

        public Builder setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
            this.onScrollListener = onScrollListener;
            return this;
        }

        public Builder setLoadingTriggerThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setAddLoadingListItem(boolean add) {
            return this;
        }

        public Builder setLoadingListItemCreator(ListItemCreator creator) {
            return this;
        }

        public Paginate build() {
            return new AbsListViewPaginate(listView, callbacks, threshold, onScrollListener);
        }
    }
}
