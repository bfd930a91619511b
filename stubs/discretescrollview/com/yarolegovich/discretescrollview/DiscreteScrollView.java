// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview.DiscreteScrollView): a RecyclerView
// that lays its items out in one row (or column) with the current item centred, snaps to one item after
// every scroll or fling, tells its OnItemChangedListeners when another item becomes current and lets an item
// transformer change every item by its distance from the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transformer.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has neither setOffscreenItems nor setSlideOnFling, and its only listener is the
 * item-changed listener. DiscreteScrollView itself has both methods, and it also takes scroll and
 * scroll-state listeners.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        super(context);
        init();
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper = new PagerSnapHelper() {
            @Override
            protected SmoothScroller createScroller(LayoutManager manager) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                        if (distance == null) return;
                        boolean horizontal = isHorizontal();
                        int moved = Math.abs(horizontal ? distance[0] : distance[1]);
                        int size = Math.max(1, horizontal ? targetView.getWidth() : targetView.getHeight());
                        int time = Math.max(1, itemTransitionTimeMillis * moved / size);
                        action.update(distance[0], distance[1], time, new DecelerateInterpolator());
                    }
                };
            }
        };
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) updateCurrentItem(true);
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.HORIZONTAL
                ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
    }

    /** How long the snap takes to move by one item. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /** The adapter position of the centred item; NO_POSITION before the first layout. */
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null) {
            // padding of half the free space lets the first and the last item reach the centre; once it is
            // in place the current item (the first one at the start) is laid out at the centre again
            MarginLayoutParams margins = (MarginLayoutParams) first.getLayoutParams();
            int pad = isHorizontal()
                    ? Math.max(0, (getWidth() - layoutManager.getDecoratedMeasuredWidth(first) - margins.leftMargin - margins.rightMargin) / 2)
                    : Math.max(0, (getHeight() - layoutManager.getDecoratedMeasuredHeight(first) - margins.topMargin - margins.bottomMargin) / 2);
            boolean padded = isHorizontal() ? pad == getPaddingLeft() && pad == getPaddingRight()
                    : pad == getPaddingTop() && pad == getPaddingBottom();
            if (!padded) {
                post(() -> {
                    if (isHorizontal()) setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                    else setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
                    layoutManager.scrollToPositionWithOffset(Math.max(0, currentItem), 0);
                });
                return;
            }
        }
        applyItemTransformation();
        // the first item laid out becomes current without a call to the listeners
        if (currentItem == NO_POSITION) updateCurrentItem(false);
    }

    private boolean isHorizontal() {
        return layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private void updateCurrentItem(boolean notify) {
        View centred = snapHelper.findSnapView(layoutManager);
        if (centred == null) return;
        int position = getChildAdapterPosition(centred);
        if (position == NO_POSITION || position == currentItem) return;
        currentItem = position;
        if (!notify) return;
        ViewHolder holder = getChildViewHolder(centred);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) return;
        boolean horizontal = isHorizontal();
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float size = Math.max(1, horizontal ? child.getWidth() : child.getHeight());
            itemTransformer.transformItem(child, (childCentre - centre) / size);
        }
    }
}
