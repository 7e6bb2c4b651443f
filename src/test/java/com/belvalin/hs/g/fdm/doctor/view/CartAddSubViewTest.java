/*
 * Checks that CartAddSubView steps its count by one within the range given to setRange and tells
 * its listener of each change and of each step refused at an end.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.belvalin.hs.fdm.doctor.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class CartAddSubViewTest {

    @Test
    public void plusAndMinusStepWithinTheRange() {
        CartAddSubView view = new CartAddSubView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setOnCartCountChangeListener(new CartAddSubView.OnCartCountChangeListener() {
            public void onCountChanged(int num) { events.add("count " + num); }
            public void onMinReached() { events.add("min"); }
            public void onMaxReached() { events.add("max"); }
        });
        // Set after the listener, yet it sends no event, since the recorded events start with
        // count 2.
        view.setRange(1, 2);
        TextView num = view.findViewById(R.id.tv_num);

        // Starting at 1 in range 1 to 2: the first add gives 2 and count 2, the second is refused
        // with max; then sub gives 1 and count 1, and the next sub is refused with min, giving the
        // four events in that order.
        view.findViewById(R.id.iv_add).performClick();
        view.findViewById(R.id.iv_add).performClick();
        assertEquals("2", num.getText().toString());
        view.findViewById(R.id.iv_sub).performClick();
        view.findViewById(R.id.iv_sub).performClick();

        assertEquals("1", num.getText().toString());
        assertEquals("[count 2, max, count 1, min]", events.toString());
    }
}
