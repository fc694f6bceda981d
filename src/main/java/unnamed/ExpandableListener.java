package unnamed;

import com.github.aakira.expandablelayout.ExpandableLayoutListener;

/**
 * Told before an ExpandableRelativeLayout opens or closes.
 */
public interface ExpandableListener extends ExpandableLayoutListener {
}
