// Stand-in for DiscreteScrollView's item transformer interface: changes an item by its place relative to the
// current (centred) one. position is the distance of the item's centre from the view's centre in item
// sizes: 0 centred, -1 one item before, 1 one item after.
package com.yarolegovich.discretescrollview.transformer;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
