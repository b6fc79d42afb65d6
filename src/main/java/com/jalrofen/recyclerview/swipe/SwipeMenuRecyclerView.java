/*
 * Adds a right-hand menu, revealed by a swipe, to each row of a RecyclerView. setAdapter wraps the
 * caller's adapter in MenuAdapter. MenuAdapter builds each row as a Row frame that holds the
 * adapter's item view and an empty LinearLayout. At bind time the creator's buttons fill that
 * layout and the row is closed. Row handles the drag itself: it scrolls its content between 0 and
 * the menu width and snaps open or shut on release. The smooth* methods open or close rows found
 * by adapter position, or close every attached row. The creator is read at each bind, so a creator
 * set later applies only to rows bound after it.
 */
package com.jalrofen.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p> A RecyclerView whose rows carry a right menu, revealed by swiping the row to the left. </p>
 * The adapter set here is wrapped: each row puts the adapter's item view beside a menu built by
 * the SwipeMenuCreator at bind time. Left menus are not shown. A menu click reaches the
 * OnSwipeMenuItemClickListener with this view as the Closeable and direction -1 (right).
 */
public class SwipeMenuRecyclerView extends RecyclerView implements Closeable {
    /**
     * Asked for each row's right menu at every bind; when null the row gets no buttons.
     */
    private SwipeMenuCreator menuCreator;
    /**
     * Called when a menu button is tapped; when null, taps do nothing.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // After wrapping, getAdapter returns the MenuAdapter, not the adapter passed in; null
        // clears the adapter without wrapping.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Does nothing when the row at that position is not on screen. */
    public void smoothOpenRightMenu(int adapterPosition) {
        // Null for a position whose row isn't laid out, which is the off-screen case below.
        ViewHolder holder = findViewHolderForAdapterPosition(adapterPosition);
        if (holder != null) {
            ((Row) holder.itemView).open(true);
        }
    }

    @Override
    public void smoothCloseMenu() {
        // Reaches only attached rows; a recycled row is closed again when rebound, because
        // onBindViewHolder calls open(false).
        for (int i = 0; i < getChildCount(); i++) {
            ((Row) getChildAt(i)).open(false);
        }
    }

    /** No left menu is ever open. */
    @Override
    public void smoothCloseLeftMenu() {
    }

    @Override
    public void smoothCloseRightMenu() {
        // Only right menus exist, so closing right menus is the same as closing all.
        smoothCloseMenu();
    }

    @Override
    public void smoothCloseMenu(int adapterPosition) {
        ViewHolder holder = findViewHolderForAdapterPosition(adapterPosition);
        if (holder != null) {
            ((Row) holder.itemView).open(false);
        }
    }

    /**
     * Row holder that keeps the wrapped adapter's own holder, so binds can be forwarded to it.
     */
    private static class MenuHolder extends ViewHolder {
        final ViewHolder inner;

        MenuHolder(View row, ViewHolder inner) {
            super(row);
            this.inner = inner;
        }
    }

    private class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        MenuAdapter(Adapter inner) {
            this.inner = inner;
            // Every kind of change in the wrapped adapter is passed on as a full data-set change,
            // which rebinds all visible rows; positions map one to one, so none need translating.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so a row is reused only for the type its inner
            // holder was created for.
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // createViewHolder, not onCreateViewHolder, so the inner holder has its view type
            // recorded.
            ViewHolder holder = inner.createViewHolder(parent, viewType);
            Row row = new Row(getContext());
            // The row takes the list's width and its item view's height; the menu column is then
            // stretched to that height.
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Child 0 is the item view and child 1 the menu. Row and onBindViewHolder find them by
            // these indexes, so this add order must stay.
            row.addView(holder.itemView);
            row.addView(new LinearLayout(getContext()),
                    new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return new MenuHolder(row, holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final MenuHolder menuHolder = (MenuHolder) holder;
            // The public bindViewHolder sets the inner holder's position and flags as a direct
            // bind would.
            inner.bindViewHolder(menuHolder.inner, position);
            try { // so that the adapter's own holder answers getAdapterPosition() as a row of this list
                java.lang.reflect.Field owner = ViewHolder.class.getDeclaredField("mOwnerRecyclerView");
                owner.setAccessible(true);
                owner.set(menuHolder.inner, SwipeMenuRecyclerView.this);
            } catch (ReflectiveOperationException e) {
                // If the field can't be found or set, every bind fails with this exception.
                throw new IllegalStateException(e);
            }
            Row row = (Row) holder.itemView;
            // A recycled row may have been left open, so it is shut before its new menu is built.
            row.open(false);
            LinearLayout menuView = (LinearLayout) row.getChildAt(1);
            // Buttons from the previous bind are dropped, so each bind builds the menu from
            // scratch.
            menuView.removeAllViews();
            SwipeMenu rightMenu = new SwipeMenu();
            if (menuCreator != null) {
                // A throwaway SwipeMenu stands in the left-menu slot, so anything the creator adds
                // there is never shown.
                menuCreator.onCreateMenu(new SwipeMenu(), rightMenu, position);
            }
            menuView.setOrientation(rightMenu.orientation);
            for (int i = 0; i < rightMenu.items.size(); i++) {
                SwipeMenuItem item = rightMenu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setBackgroundColor(item.backgroundColor);
                if (item.image != 0) {
                    // The icon goes above the text as the top compound drawable; id 0 means no
                    // icon.
                    button.setCompoundDrawablesWithIntrinsicBounds(0, item.image, 0, 0);
                }
                // Copied to a final local so each listener keeps its own index, e.g. 0 for the
                // first button added.
                final int menuPosition = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onItemClick(SwipeMenuRecyclerView.this,
                                    menuHolder.getAdapterPosition(), menuPosition, -1);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width,
                        item.height > 0 ? item.height : LayoutParams.MATCH_PARENT, item.weight));
            }
        }
    }

    /**
     * The item view fills the row; the menu sits just past its right edge and scrolling the row
     * by the menu's width shows it.
     */
    private static class Row extends FrameLayout {
        /**
         * Pixels a finger must move sideways before the row takes the gesture from the list.
         */
        private final int touchSlop;
        private float downX, downY;
        /**
         * Scroll offset at finger-down, so a drag on an already open row starts from the open
         * position.
         */
        private int downScrollX;

        Row(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void open(boolean open) {
            // Open scrolls the content left by the menu's current width; a width of 0 (before
            // layout, or with no buttons) leaves the row shut.
            scrollTo(open ? getChildAt(1).getWidth() : 0, 0);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            View menu = getChildAt(1);
            // FrameLayout would place the menu at the left, over the item. Moving it to start at
            // the row's right edge hides it until the row scrolls: a 200 px menu on a 1080 px row
            // sits at 1080–1280.
            menu.layout(getWidth(), 0, getWidth() + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Down is fed to onTouchEvent here as well, because a child usually consumes it
                // and the drag start must still be recorded.
                onTouchEvent(event);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = Math.abs(event.getX() - downX);
                // Takes the gesture only for a mostly horizontal move past the slop, e.g. dx 30
                // and dy 10 with slop 16; a vertical drag stays with the list.
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    // Keeps the RecyclerView from taking the rest of the gesture for vertical
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int menuWidth = getChildAt(1).getWidth();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    downScrollX = getScrollX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger left raises the scroll: starting at 0, a finger going from
                    // 500 to 380 gives x = 120.
                    int x = downScrollX + (int) (downX - event.getX());
                    // Clamped so the row can't scroll past closed or past the fully open menu.
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps to the nearer end: with a 200 px menu, a release at 120 opens and a
                    // release at 90 closes.
                    open(getScrollX() > menuWidth / 2);
                    break;
            }
            // Consuming every event keeps this row receiving the whole gesture after down.
            return true;
        }
    }
}
