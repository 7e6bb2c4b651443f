/*
 * Shows a banner of images in a pager, with a row of dots along the bottom. setImages builds one
 * dot and one lazily created page per url. A page-change listener recolours the dots so the
 * current one is white. startAutoScroll starts a self-reposting runnable that moves one page
 * forward each interval. Leaving the window cancels that runnable.
 */
package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;

import java.util.List;

/**
 * A banner: images side by side in a pager with a row of dots along the bottom, the current
 * page's dot white. It can turn its pages on its own, from the last back to the first.
 */
public class ViewPagerWithIndicator extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout dots;
    private int interval;
    /**
     * Each run turns one page and posts itself again interval ms later, so the chain keeps going
     * until removeCallbacks stops it.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the last page round to the first: with 3 pages, from page 2 it
                // goes to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with no adapter or a single page, so turning resumes by itself once
            // setImages gives more than one url.
            postDelayed(this, interval);
        }
    };

    public ViewPagerWithIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        int pad = DialogToastUtils.dpToPx(8);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the dots in step with the page however it changed: a swipe, turnPage or
        // startAutoScroll.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /**
     * Every child of dots must have a GradientDrawable background, as setImages creates them. A
     * position with no dot leaves every dot dimmed.
     */
    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x80FFFFFF);
        }
    }

    /** Shows one page per image url, loaded by loader; a tap on a page tells the listener. */
    public void setImages(final ImageLoader loader, final List<String> urls, final OnItemClickListener listener) {
        // Old dots go first, so the dot count always equals urls.size().
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DialogToastUtils.dpToPx(6), DialogToastUtils.dpToPx(6));
            lp.setMargins(DialogToastUtils.dpToPx(3), 0, DialogToastUtils.dpToPx(3), 0);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing
                // identities is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loader.display(image, urls.get(position));
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the page is created. A null listener makes
                        // taps do nothing.
                        if (listener != null) listener.onItemClick(v, position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Marks the dot of the page shown under the new adapter, without waiting for a page
        // change.
        markDot(pager.getCurrentItem());
    }

    /** Shows page position, then turns to the next page every interval ms. */
    public void startAutoScroll(int position, int interval) {
        // Clamped to at least 1 ms: 0 or a negative interval becomes 1.
        this.interval = Math.max(1, interval);
        // Removing any pending run first keeps a single chain; a second call would otherwise turn
        // pages twice per interval.
        removeCallbacks(turnPage);
        pager.setCurrentItem(position);
        postDelayed(turnPage, this.interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain once the view leaves the window; only another startAutoScroll starts it
        // again.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
