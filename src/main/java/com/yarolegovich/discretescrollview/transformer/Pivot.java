package com.yarolegovich.discretescrollview.transformer;

import android.view.View;

/**
 * Pivot denotes a single coordinate on an axis used as view's pivot point.
 * <p>
 * The axis is 0 for horizontal and 1 for vertical.
 * <p>
 * A value of 0 places the pivot at the start of the axis, -1 at its center and -2 at its end.
 * Any other value is used as the pivot coordinate itself.
 * <p>
 * Note: a custom value is in px units and y=0 is the top side.
 */

public class Pivot {

    /**
     * Axis selector: 0 is horizontal (pivotX), 1 is vertical (pivotY); any other axis makes
     * applyTo do nothing.
     */
    private int axis;
    /**
     * Either one of the sentinels 0, -1, -2 or a literal pixel coordinate; a literal pixel offset
     * of exactly 0, -1 or -2 cannot be expressed, as those are read as sentinels.
     */
    private int value;

    public Pivot(int axis, int value) {
        this.axis = axis;
        this.value = value;
    }

    /**
     * Applies this pivot position to its axis of a view
     */
    public void applyTo(View view) {
        if (axis == 0) {
            switch (value) {
                case 0: {
                    view.setPivotX(0);
                    break;
                }
                case -1: {
                    // Uses the view's current width, so the pivot is only right if the view has
                    // been measured; e.g. width 300 gives pivotX 150.
                    view.setPivotX(0.5F * view.getWidth());
                    break;
                }
                case -2: {
                    view.setPivotX(view.getWidth());
                    break;
                }
                // Any value other than the sentinels is taken as an absolute px coordinate from
                // the left edge.
                default: {
                    view.setPivotX(value);
                }
            }
        } else if (axis == 1) {
            switch (value) {
                case 0: {
                    view.setPivotY(0);
                    break;
                }
                case -1: {
                    // Uses the current height, so an unmeasured view (height 0) gets pivot 0; e.g.
                    // height 200 gives pivotY 100.
                    view.setPivotY(0.5F * view.getHeight());
                    break;
                }
                case -2: {
                    view.setPivotY(view.getHeight());
                    break;
                }
                default: {
                    // Any value other than the sentinels is an absolute px coordinate measured
                    // from the top.
                    view.setPivotY(value);
                }
            }
        }
    }

    public enum HorizontalPosition {
        LEFT {
            @Override
            public Pivot toPivot() {
                return new Pivot(0, 0);
            }
        },
        CENTER {
            @Override
            public Pivot toPivot() {
                return new Pivot(0, -1);
            }
        },
        RIGHT {
            @Override
            public Pivot toPivot() {
                return new Pivot(0, -2);
            }
        };

        public abstract Pivot toPivot();
    }

    public enum VerticalPosition {
        TOP {
            @Override
            public Pivot toPivot() {
                return new Pivot(1, 0);
            }
        },
        CENTER {
            @Override
            public Pivot toPivot() {
                return new Pivot(1, -1);
            }
        },
        BOTTOM {
            @Override
            public Pivot toPivot() {
                return new Pivot(1, -2);
            }
        };

        public abstract Pivot toPivot();
    }

}
