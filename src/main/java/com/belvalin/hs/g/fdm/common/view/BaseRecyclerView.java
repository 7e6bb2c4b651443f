/*
 * Extends RecyclerView so that XML attributes choose a linear, grid or staggered layout, a
 * divider, item spacing and an item background, and so that a list gains an optional single header
 * and footer plus click callbacks. The constructor reads the attributes once and installs the
 * layout manager and a DividerDecoration. setAdapter wraps each supplied adapter in a
 * HeaderFooterAdapter, which shifts data positions by the header count, forwards the wrapped
 * adapter's change notifications, and reports clicks with data positions. Header, footer and
 * listener setters keep their values on the view so a later setAdapter copies them into the new
 * wrapper, and they also update the current wrapper if one exists.
 */
package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.base.Styleable;

public class BaseRecyclerView extends RecyclerView {

    /**
     * Passed to DividerDecoration; defaults to 1 pixel when attributes are present and stays 0
     * when the view is built without them.
     */
    private int dividerHeight;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Wrapper currently installed by setAdapter, or null; kept so its observer can be unregistered
     * from the old wrapped adapter on the next setAdapter call.
     */
    private HeaderFooterAdapter adapter;
    private int dividerResId;
    /**
     * Read from android:listSelector; setAdapter hands it to the wrapper as dividerResId, where it
     * becomes the background of each data item view.
     */
    private int listSelectorResId;
    private int numColumns;
    private int orientation;
    /**
     * 0 selects LinearLayoutManager, 1 GridLayoutManager and 2 StaggeredGridLayoutManager; any
     * other value leaves no layout manager set.
     */
    private int recyclerStyle;
    private int verticalSpacing;
    private int horizontalSpacing;
    /**
     * Held here so a header set before any adapter exists is still applied when setAdapter builds
     * the wrapper.
     */
    private View headerView;
    private boolean headerDividersEnabled;
    private boolean footerDividersEnabled;
    private View footerView;

    public BaseRecyclerView(Context context) {
        // With null attrs the attribute block is skipped, so every field keeps its Java default:
        // recyclerStyle 0 and orientation 0 give a horizontal LinearLayoutManager, and the divider
        // height is 0.
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray must be recycled after reading, which happens once every value has
            // been copied into fields.
            final TypedArray arr = context.obtainStyledAttributes(attrs, Styleable.BaseRecyclerView);
            listSelectorResId = arr.getResourceId(Styleable.BaseRecyclerView_android_listSelector, 0);
            dividerResId = arr.getResourceId(Styleable.BaseRecyclerView_android_divider, 0);
            dividerHeight = arr.getDimensionPixelSize(Styleable.BaseRecyclerView_android_dividerHeight, 1);
            recyclerStyle = arr.getInt(Styleable.BaseRecyclerView_recyclerStyle, 0);
            numColumns = arr.getInt(Styleable.BaseRecyclerView_android_numColumns, 1);
            orientation = arr.getInt(Styleable.BaseRecyclerView_android_orientation, 1);
            verticalSpacing = arr.getDimensionPixelSize(Styleable.BaseRecyclerView_android_verticalSpacing, 0);
            horizontalSpacing = arr.getDimensionPixelSize(Styleable.BaseRecyclerView_android_horizontalSpacing, 0);
            headerDividersEnabled = arr.getBoolean(Styleable.BaseRecyclerView_android_headerDividersEnabled, true);
            footerDividersEnabled = arr.getBoolean(Styleable.BaseRecyclerView_android_footerDividersEnabled, true);
            arr.recycle();
        }
        final RecyclerView.LayoutManager layoutManager;
        // numColumns and orientation must already be read, because each layout manager takes them
        // at creation.
        switch (recyclerStyle) {
            case 0:
                layoutManager = new LinearLayoutManager(context);
                ((LinearLayoutManager) layoutManager).setOrientation(orientation);
                setLayoutManager(layoutManager);
                break;
            case 1:
                layoutManager = new GridLayoutManager(context, numColumns);
                ((GridLayoutManager) layoutManager).setOrientation(orientation);
                setLayoutManager(layoutManager);
                break;
            case 2:
                layoutManager = new StaggeredGridLayoutManager(numColumns, orientation);
                setLayoutManager(layoutManager);
                break;
            default:
                break;
        }

        final DividerDecoration decoration;
        // Orientation 0, the horizontal constant, selects the horizontal divider mode; every other
        // value, not just 1, selects mode 1.
        if (orientation == 0) {
            decoration = new DividerDecoration(context, 0, dividerResId, dividerHeight);
        } else {
            decoration = new DividerDecoration(context, 1, dividerResId, dividerHeight);
        }
        decoration.setFooterDividersEnabled(footerDividersEnabled);
        decoration.setHeaderDividersEnabled(headerDividersEnabled);
        addItemDecoration(decoration);
        // A null item animator turns off RecyclerView's default add, remove and change animations.
        setItemAnimator(null);
    }

    /**
     * Presents at most one header at position 0, then the wrapped adapter's items, then at most
     * one footer. Example with a header, 5 data items and a footer: getItemCount is 7, position 0
     * is the header, positions 1 to 5 map to data positions 0 to 4, and position 6 is the footer.
     */
    public static class HeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The wrapped adapter's own view types must differ from these two values, since
         * onCreateViewHolder routes them to the header and footer.
         */
        private static final int HEADER_VIEW_TYPE = 111;
        private static final int FOOTER_VIEW_TYPE = 112;
        private View headerView;
        private View footerView;
        private RecyclerView.Adapter wrappedAdapter;
        private int dividerResId;
        private int verticalSpacing;
        private int horizontalSpacing;
        private OnItemClickListener onItemClickListener;
        private OnItemLongClickListener onItemLongClickListener;
        private RecyclerView recyclerView;
        private final RecyclerView.AdapterDataObserver dataObserver;

        public HeaderFooterAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
            super();
            wrappedAdapter = adapter;
            this.recyclerView = recyclerView;
            // Each range callback adds the header count so listeners see wrapper positions; with a
            // header present, data inserted at position 2 is reported as
            // notifyItemRangeInserted(3, n).
            dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    HeaderFooterAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Both positions are shifted by the header count before being reported as a
                    // single move.
                    HeaderFooterAdapter.this.notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
                }
            };
            // Registered for the wrapper's whole life; BaseRecyclerView.setAdapter unregisters it
            // when this wrapper is replaced.
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }

        private void ensureLayoutParams(View view) {
            // RecyclerView 要求 View 必须要设置 LayoutParams
            if (view.getLayoutParams() == null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so a header or footer without
                // params fills the width and wraps its content height.
                view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            }
        }

        private View getFooterView() {
            return footerView;
        }

        private View getHeaderView() {
            return headerView;
        }

        /**
         * Only meaningful for data positions; with a header, the header's position 0 maps to -1.
         */
        private int getDataPosition(int position) {
            return position - getHeaderCount();
        }

        private boolean isFooterPosition(int position) {
            if (getFooterCount() == 0) {
                return false;
            }
            // With a header and 5 data items the footer sits at 5 + 1 = 6, one past the last data
            // position.
            return position == (wrappedAdapter.getItemCount() + getHeaderCount());
        }

        private boolean isHeaderPosition(int position) {
            // The header count is 0 or 1, so only position 0 can ever be a header.
            return position < getHeaderCount();
        }


        @Override
        public int getItemCount() {
            return getHeaderCount() + wrappedAdapter.getItemCount() + getFooterCount();
        }

        @Override
        public long getItemId(int position) {
            // Header and footer ids come from the base Adapter, which returns NO_ID unless stable
            // ids are set up; data ids come from the wrapped adapter at the shifted position.
            return isHeaderPosition(position) || isFooterPosition(position) ? super.getItemId(position) : wrappedAdapter.getItemId(getDataPosition(position));
        }


        /**
         * Does not notify; BaseRecyclerView.setFooterView calls notifyDataSetChanged after this
         * because the item count may change.
         */
        public void setFooterView(View view) {
            if (view != null) {
                ensureLayoutParams(view);
            }
            footerView = view;
        }

        /**
         * Click handlers are attached in onBindViewHolder, so a new listener reaches only items
         * bound after this call.
         */
        public void setOnItemClickListener2(OnItemClickListener listener) {
            onItemClickListener = listener;
        }

        public void setOnItemLongClickListener2(OnItemLongClickListener listener) {
            onItemLongClickListener = listener;
        }


        public void setHeaderView(View view) {
            if (view != null) {
                ensureLayoutParams(view);
            }
            headerView = view;
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            // BaseViewHolder marks the header and footer holders this wrapper creates; every other
            // holder came from the wrapped adapter, so the callback is routed back to it. The
            // attach, detach and recycle callbacks below follow the same rule.
            if (holder instanceof BaseViewHolder) {
                return super.onFailedToRecycleView(holder);
            }
            return wrappedAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
                return HEADER_VIEW_TYPE;
            } else if (isFooterPosition(position)) {
                return FOOTER_VIEW_TYPE;
            } else {
                return wrappedAdapter.getItemViewType(position - getHeaderCount());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEADER_VIEW_TYPE:
                    // Each header holder wraps the same single View instance, so a second header
                    // holder would need that view to be free of any parent.
                    return new BaseViewHolder(getHeaderView());
                case FOOTER_VIEW_TYPE:
                    return new BaseViewHolder(getFooterView());
                default:
                    final RecyclerView.ViewHolder vh = wrappedAdapter.onCreateViewHolder(parent, viewType);
                    // Each data item view gets the spacing as margins on both sides, so adjacent
                    // items are separated by twice the value: verticalSpacing 8 gives 16 pixels
                    // between rows.
                    if (verticalSpacing != 0 || horizontalSpacing != 0) {
                        // The cast expects any params set by the wrapped adapter to be
                        // RecyclerView.LayoutParams or a subclass.
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
                        if (lp == null) {
                            lp = new RecyclerView.LayoutParams(-1, -2);
                            vh.itemView.setLayoutParams(lp);
                        }
                        lp.topMargin = lp.bottomMargin = verticalSpacing;
                        lp.rightMargin = lp.leftMargin = horizontalSpacing;
                    }
                    return vh;
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof BaseViewHolder) {
                super.onViewAttachedToWindow(holder);
            } else {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // The view type is recomputed from the position, so header and footer holders skip the
            // wrapped adapter and only data holders are bound with their shifted position.
            final int viewType = getItemViewType(position);
            final int dataPosition = getDataPosition(position);
            if (viewType == HEADER_VIEW_TYPE || viewType == FOOTER_VIEW_TYPE) {
                LayoutParams lp;
                // Only staggered grids need full span set on the item; grid layouts get the same
                // effect from GridSpanSizeLookup.
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                wrappedAdapter.onBindViewHolder(holder, dataPosition);
            }

            // The handler reads getAdapterPosition when clicked instead of capturing position, so
            // it stays correct after items move without a rebind; NO_POSITION and header or footer
            // clicks are ignored.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION && !isHeaderOrFooter(current)) {
                            // Listeners receive data positions: with a header, a click at adapter
                            // position 3 reports position 2.
                            onItemClickListener.onItemClick(recyclerView, v, getDataPosition(current), getItemId(current));
                        }
                    }
                });
            }

            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION && !isHeaderOrFooter(current)) {
                            return onItemLongClickListener.onItemLongClick(recyclerView, v, getDataPosition(current), getItemId(current));
                        }
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // handling continues.
                        return false;
                    }
                });
            }

            // The resource is reapplied on every bind, replacing any background the wrapped
            // adapter set on data item views.
            if (dividerResId != 0 && !isHeaderOrFooter(position)) {
                holder.itemView.setBackgroundResource(dividerResId);
            }
        }

        public boolean isHeaderOrFooter(int position) {
            return isHeaderPosition(position) || isFooterPosition(position);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof BaseViewHolder) {
                super.onViewDetachedFromWindow(holder);
            } else {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        /**
         * Margins are set only in onCreateViewHolder, so new spacing affects only holders created
         * afterwards.
         */
        public void setSpacing(int verticalSpacing, int horizontalSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof BaseViewHolder) {
                super.onViewRecycled(holder);
            } else {
                wrappedAdapter.onViewRecycled(holder);
            }
        }


        public int getFooterCount() {
            return footerView == null ? 0 : 1;
        }

        public int getHeaderCount() {
            return headerView == null ? 0 : 1;
        }

        /**
         * Makes a header or footer fill a whole grid row while each data item takes one span. With
         * spanCount 3, position 0 under a header returns 3 and every data position returns 1.
         */
        private final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

            private final int spanCount;

            private GridSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup, int spanCount) {
                super();
                this.spanCount = spanCount;
            }

            @Override
            public int getSpanSize(int position) {
                if (isHeaderOrFooter(position)) {
                    return spanCount;
                }
                return 1;
            }
        }



        /**
         * setAdapter passes numColumns here, which must match the GridLayoutManager's span count
         * for headers to fill exactly one row.
         */
        public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(int spaceCount) {
            return new GridSpanSizeLookup(null, spaceCount);
        }

        public void setDividerResId(int dividerResId) {
            this.dividerResId = dividerResId;
        }
    }

    /**
     * The wrapper creates this holder type for its header and footer, which lets the lifecycle
     * callbacks tell them apart from the wrapped adapter's holders.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    // 每次设置Adapter时都会创建新的HeaderFooterAdapter对象
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detaches the previous wrapper from its adapter so later changes to that adapter no
        // longer reach a wrapper that is not shown.
        if (this.adapter != null) {
            this.adapter.wrappedAdapter.unregisterAdapterDataObserver(this.adapter.dataObserver);
        }
        // A null adapter is set without a wrapper, because the constructor registers an observer
        // on the wrapped adapter.
        if (adapter == null) {
            this.adapter = null;
            super.setAdapter(null);
            return;
        }
        this.adapter = new HeaderFooterAdapter(this, adapter);
        // Copies the state kept on this view into the fresh wrapper, so headers and listeners set
        // earlier survive an adapter change.
        this.adapter.setOnItemClickListener2(itemClickListener);
        this.adapter.setOnItemLongClickListener2(itemLongClickListener);
        this.adapter.setHeaderView(headerView);
        this.adapter.setFooterView(footerView);
        this.adapter.setDividerResId(listSelectorResId);
        this.adapter.setSpacing(verticalSpacing, horizontalSpacing);
        if (recyclerStyle == 1) {
            // The cast relies on the GridLayoutManager installed by the constructor for
            // recyclerStyle 1 still being in place.
            final GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            layoutManager.setSpanSizeLookup(this.adapter.createSpanSizeLookup(numColumns));
        }
        super.setAdapter(this.adapter);
    }

    /**
     * Stored for any later setAdapter; with an adapter present, the whole list is refreshed
     * because the footer changes the item count.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        if (adapter != null) {
            adapter.setFooterView(footerView);
            adapter.notifyDataSetChanged();
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener2(this.itemClickListener);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemLongClickListener2(this.itemLongClickListener);
        }
    }

    /**
     * position is the data position, excluding the header, and id comes from the wrapped adapter.
     */
    public interface OnItemClickListener {

        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {

        /**
         * Returning true consumes the long press; false lets the view's normal long-press handling
         * continue.
         */
        boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }
}
