package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> items;

    protected Context context;
    protected LayoutInflater inflater;
    protected OnItemClickListener listener;

    public BaseAdapter2(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    // item count
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // item id
    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A notify of 0 swaps the list and calls notifyDataSetChanged(). Any other value passes the old
     * size and the growth in size to notifyItemRangeInserted(). On that path newItems must not be null, since its
     * size is read. When newItems is the list already held, grown in place by a load-more, notify is
     * the number of items appended to it.
     */
    public void replaceItems(List<T> newItems, int notify) {
        if (notify == 0) {
            items = newItems;
            notifyDataSetChanged();
            return;
        }
        // Read before the swap. A null previous list counts as 0.
        int sizeBefore = newItems == items ? newItems.size() - notify : getItemCount();
        this.items = newItems;
        notifyItemRangeInserted(sizeBefore, newItems.size() - sizeBefore);
    }

    /**
     * There is no bounds check, so position must lie inside the current list.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

}
