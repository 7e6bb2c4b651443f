/*
 * Tests how FlowTagLayout builds tag views from a PopularSearchAdapter and applies its checked
 * modes. In single mode the click listener should hear every click, but selection follows a rule.
 * Clicking position 1 leaves it unselected, clicking 2 selects it, and clicking 0 selects 0 and
 * clears 2. After switching to none mode and replacing the items, the children are rebuilt, clicks
 * still reach the listener, and nothing is selected.
 */
package com.belvalin.hs.g.fdm.doctor.view.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.belvalin.hs.g.fdm.doctor.module.healthschool.PopularSearchAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlowTagLayoutTest {

    @Test
    public void singleModeChecksOnlyWhatTheRuleAllows() {
        Context context = RuntimeEnvironment.getApplication();
        FlowTagLayout layout = new FlowTagLayout(context);
        final List<Integer> clicked = new ArrayList<>();
        layout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                clicked.add(position);
            }
        });
        // The mode is set before the adapter and items, so the first children are built under the
        // single-choice rule.
        layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        PopularSearchAdapter<String> adapter = new PopularSearchAdapter<>(context);
        layout.setAdapter(adapter);
        // Items arrive after setAdapter, and three children are expected: changing the adapter's
        // items must rebuild the layout's children.
        adapter.setItems(Arrays.asList("感冒", "头痛", "发热"));
        assertEquals(3, layout.getChildCount());

        layout.getChildAt(1).performClick();
        assertFalse(layout.getChildAt(1).isSelected());
        layout.getChildAt(2).performClick();
        assertTrue(layout.getChildAt(2).isSelected());
        layout.getChildAt(0).performClick();
        assertTrue(layout.getChildAt(0).isSelected());
        assertFalse(layout.getChildAt(2).isSelected());
        // The listener receives position 1 even though that click selected nothing.
        assertEquals(Arrays.asList(1, 2, 0), clicked);

        layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        // The new list replaces the old children rather than adding to them, which leaves two.
        adapter.setItems(Arrays.asList("咳嗽", "腹泻"));
        layout.getChildAt(0).performClick();
        assertEquals(2, layout.getChildCount());
        assertFalse(layout.getChildAt(0).isSelected());
        // The click under none mode is still reported, as a fourth entry at position 0.
        assertEquals(Arrays.asList(1, 2, 0, 0), clicked);
    }
}
