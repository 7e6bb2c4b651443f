package com.belvalin.hs.g.fdm.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleBarTest {

    @Test
    public void actionsAnswerTapsUnderEachOfTheirNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        List<String> taps = new ArrayList<>();
        TextView submit = bar.addAction(new TitleBar.TitleBarAction("提交") {
            @Override
            public void onActionClick(View view) {
                taps.add("onActionClick");
            }
        });
        TextView save = bar.addAction(new TitleBar.TitleBarAction("保存") {
            @Override
            public void onAction(View view) {
                taps.add("onAction");
            }
        });
        TextView add = bar.addAction(new TitleBar.TextAction("添加药品") {
            @Override
            public void performAction(View view) {
                taps.add("performAction");
            }
        });
        bar.setLeftClickListener(v -> taps.add("back"));
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        save.performClick();
        add.performClick();
        ((View) ((View) bar.getChildAt(0))).performClick();
        assertEquals(List.of("onActionClick", "onAction", "performAction", "back"), taps);
        assertEquals(3, bar.getActionCount());
        bar.removeAllActions();
        assertEquals(0, bar.getActionCount());
    }
}
