package com.yarolegovich.discretescrollview.transformer;

import android.view.View;

/**
 * Transformer which changes scale of an item depending on the distance to closest snap position.
 * <p>
 * By default scales items down to 0.8 depending on the
 * distance to the closest snap position.
 * <p>
 * Optionally you can provide minScale
 */

public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private Pivot pivotX;
    private Pivot pivotY;
    private float minScale;
    private float scaleDiff;

    public ScaleTransformer() {
        pivotX = Pivot.HorizontalPosition.CENTER.toPivot();
        pivotY = Pivot.VerticalPosition.CENTER.toPivot();
        minScale = .8f;
        scaleDiff = .2f;
    }

    @Override
    public void transformItem(View item, float position) {
        pivotX.applyTo(item);
        pivotY.applyTo(item);
        // Scale falls linearly with distance: position 0 gives 1.0, 0.5 gives 0.9 and 1 gives 0.8
        // with the defaults. Beyond |1| it keeps dropping, e.g. position 2 gives 0.6.
        float scale = minScale + scaleDiff * (1 - Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * Use {@link Builder} for configuration
     */
    @SuppressWarnings("WeakerAccess")
    public static class Builder {

        private ScaleTransformer transformer;
        private float maxScale;

        public Builder() {
            transformer = new ScaleTransformer();
            maxScale = 1;
        }

        /**
         * Only the minimum is stored here; scaleDiff is updated in build, so a transformer used
         * without build keeps the default 0.2 difference.
         */
        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            // Recomputed here so the maximum scale stays 1 whatever minScale was set; e.g.
            // minScale 0.5 gives scaleDiff 0.5.
            transformer.scaleDiff = maxScale - transformer.minScale;
            return transformer;
        }

    }

}
