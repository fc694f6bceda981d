/*
 * Builder that Paginate.with returns for a ListView; it passes the list and callbacks to
 * AbsListViewPaginate.Builder and returns itself from each setter for chaining.
 */
package unnamed;

import android.widget.ListView;

/**
 * The builder that Paginate.with(ListView, ...) returns.
 */
public class ListPaginate {

    public static class Builder extends AbsListViewPaginate.Builder {

        Builder(ListView listView, Paginate.Callbacks callbacks) {
            super(listView, callbacks);
        }

        public Builder setCallbacks(Paginate.Callbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setLoadingListItem(LoadingListItemCreator creator) {
            return this;
        }
    }
}
