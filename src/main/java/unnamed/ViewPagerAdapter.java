package unnamed;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the SDK's view pager adapters.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
}
