/*
 * Checks how BaseAdapter2.replaceItems tells a RecyclerView observer about new content. A second
 * argument of 1 reports only the range added past the size it last reported, while 0 reports a
 * whole-list change.
 */
package app.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class BaseAdapter2Test {

    static class Adapter extends BaseAdapter2<String, RecyclerView.ViewHolder> {
        Adapter(List<String> items) {
            super(RuntimeEnvironment.getApplication(), items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void replaceItemsReportsResetOrAppendedRange() {
        // A null list starts the adapter empty, so the first call below is reported as an insert
        // at position 0.
        Adapter adapter = new Adapter(null);
        final List<String> calls = new ArrayList<>();
        // Only whole-list changes and range inserts are recorded, so the final list shows which of
        // these two kinds each call produced, and in what order.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                calls.add("changed");
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                calls.add("inserted " + positionStart + "," + itemCount);
            }
        });

        adapter.replaceItems(Arrays.asList("a", "b"), 1);
        List<String> page = new ArrayList<>(Arrays.asList("a", "b", "c"));
        adapter.replaceItems(page, 1);
        // A load-more appends to the list the adapter holds and hands that list back.
        page.add("d");
        // The held list grew from 3 to 4 in place, so the adapter must compare against the count
        // it last reported, not the list's current size, to give "inserted 3,1".
        adapter.replaceItems(page, 1);
        adapter.replaceItems(Arrays.asList("x"), 0);

        assertEquals(Arrays.asList("inserted 0,2", "inserted 2,1", "inserted 3,1", "changed"), calls);
        // After the reset only the single new item remains.
        assertEquals(1, adapter.getItemCount());
    }
}
