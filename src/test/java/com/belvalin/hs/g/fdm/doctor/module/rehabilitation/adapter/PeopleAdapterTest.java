/*
 * Checks PeopleAdapter's click rules without an activity. Each click builds and binds a fresh view
 * holder for a position and clicks its item view, and a listener records what the adapter reports.
 * In multi-person mode a click toggles a pid and reports only "multi" until one person is left;
 * then the adapter leaves multi mode and reports that person. In call mode clicks toggle silently.
 * In plain mode a click reports the row and leaves the selection alone.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.PeopleBean;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.util.ClickThrottleListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The selection rules the rehabilitation screen drives through the adapter's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PeopleAdapterTest {

    /**
     * Listener callbacks in arrival order, each either "multi" or pid@position.
     */
    private final List<String> events = new ArrayList<>();
    private PeopleAdapter adapter;
    private List<PeopleBean> people;

    @Before
    public void setUp() {
        adapter = new PeopleAdapter(RuntimeEnvironment.getApplication());
        people = Arrays.asList(person("p1"), person("p2"), person("p3"));
        adapter.setData(1, people);
        adapter.setOnPeopleSelectListener(new PeopleAdapter.PeopleSelectListener() {
            @Override
            public void onPeopleSelected(PeopleBean p, int position) {
                events.add(p.getPid() + "@" + position);
            }

            @Override
            public void onMultiSelect() {
                events.add("multi");
            }
        });
    }

    @Test
    public void multiPersonViewTogglesUntilOnePersonIsLeft() throws Exception {
        // With these settings the first two people start out selected, as the assertion below
        // shows.
        adapter.setMultiSelect(true, 2);
        adapter.setMultiMode(true);
        adapter.setActionLabel("多人信息");
        assertEquals(Arrays.asList("p1", "p2"), adapter.getSelectedPids());

        // Clicking p3 adds it and clicking p1 removes it, which leaves p2 and p3; each click
        // reports only multi.
        click(2);
        click(0);
        assertEquals(Arrays.asList("multi", "multi"), events);
        assertEquals(Arrays.asList("p2", "p3"), adapter.getSelectedPids());
        assertTrue(adapter.isMultiMode());

        // Removing p2 leaves one person, so the adapter drops multi mode and reports p3 at
        // position 0, not at the clicked position 1.
        click(1);
        assertEquals("p3@0", events.get(2));
        assertFalse(adapter.isMultiMode());
    }

    @Test
    public void batchCallTogglesSilentlyAndPlainModePicksTheRow() throws Exception {
        adapter.setActionLabel("批量呼叫");
        adapter.setCallMode(true);
        click(0);
        click(2);
        assertEquals(Arrays.asList("p1", "p3"), adapter.getSelectedPids());
        assertTrue(events.isEmpty());

        // Back in plain mode, a click reports p2@1 and keeps the call-mode selection p1, p3
        // unchanged.
        adapter.setCallMode(false);
        click(1);
        assertEquals(Arrays.asList("p2@1"), events);
        assertEquals(Arrays.asList("p1", "p3"), adapter.getSelectedPids());
    }

    private void click(int position) throws Exception {
        // Clicks are throttled app-wide to one a second; each tap here stands for a later one.
        Field last = ClickThrottleListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // A fresh holder per click, with a throwaway parent, keeps each click independent of any
        // RecyclerView layout.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(com.belvalin.hs.fdm.doctor.R.id.people_item_view).performClick();
    }

    private static PeopleBean person(String pid) {
        PeopleBean p = new PeopleBean();
        p.setPid(pid);
        return p;
    }
}
