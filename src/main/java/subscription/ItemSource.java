/*
 * Supplies an item through take() or through getItem().
 */
package subscription;

import core.Item;

public interface ItemSource {
    Item take();

    Item getItem();
}
