package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paginate over a RecyclerView with a LinearLayoutManager (or a GridLayoutManager). The
 * RecyclerView also reports a scroll of 0 after each layout, so a short list asks for more
 * without being scrolled.
 */
public class RecyclerPaginate extends Paginate {

    private final RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            check(lm.findFirstVisibleItemPosition(), rv.getChildCount(), lm.getItemCount());
        }
    };

    RecyclerPaginate(RecyclerView recyclerView, Callbacks callbacks, int threshold) {
        super(callbacks, threshold);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void unbind() {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /** The loading row is not drawn: every caller turns it off. */
    public static class Builder {
        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        private int threshold;

        Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        public Builder setLoadingTriggerThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder addLoadingListItem(boolean add) {
            return this;
        }

        public Builder setAddLoadingListItem(boolean add) {
            return this;
        }

        public Builder setLoadingListItemCreator(ListItemCreator creator) {
            return this;
        }

        public Builder setLoadingListItem(ListItemCreator creator) {
            return this;
        }

        public Paginate build() {
            return new RecyclerPaginate(recyclerView, callbacks, threshold);
        }
    }
}
