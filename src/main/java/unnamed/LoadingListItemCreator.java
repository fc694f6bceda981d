package unnamed;

/**
 * Makes the row shown while more items load.
 */
public interface LoadingListItemCreator extends ListItemCreator {
}
