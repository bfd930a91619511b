// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview.DSVOrientation): the direction the
// items of a DiscreteScrollView are laid out and scrolled in.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
