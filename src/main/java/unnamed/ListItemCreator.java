package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills a list row.
 */
public interface ListItemCreator {
    View newView(int position, ViewGroup parent);

    void bindView(int position, View view);
}
