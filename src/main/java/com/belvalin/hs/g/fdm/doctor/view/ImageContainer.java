/*
 * Shows a list of image thumbnails as a grid of square cells, or as one larger picture when the
 * list holds a single entry with nonzero width and height. setImages reuses, trims or adds
 * ImageView children so that child i matches entry i. It loads each thumbnail and makes each one
 * open a full-screen photo viewer at its index. onMeasure writes each entry's width, height, x and
 * y back into its ImageInfo, and onLayout only reads those fields, so layout relies on a measure
 * pass over the current list. When needHeader is set, image requests carry the current user's
 * token and clicks open the header-loading viewer.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.g.fdm.common.view.photopick.PhotoViewActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ImageInfo;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.module.networkcare.PhotoViewLoadHeaderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageContainer extends ViewGroup
{

    private ImageLoader imageLoader;

    /**
     * Entries are in child order and are changed in place by onMeasure, so the caller's ImageInfo
     * objects receive the computed geometry.
     */
    private List<ImageInfo> imageInfos;

    /**
     * Margin on each side of a cell, so neighbouring cells are 2 * spacing apart and the outer
     * edge gets one spacing.
     */
    private int spacing;

    /**
     * When nonzero, every cell and the single image become a square of this many pixels instead of
     * the computed size.
     */
    private int fixedSize;

    /**
     * Read at each load and each click, so it only affects images loaded and clicks made after it
     * is set.
     */
    private boolean needHeader;

    public ImageContainer(Context context)
    {
        super(context);
        init();
    }

    public ImageContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ImageContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        imageLoader = new ImageLoader(this.getContext());
        imageInfos = new ArrayList<>();
        spacing = getResources().getDimensionPixelSize(R.dimen.M);
    }

    private void setClickAction(View view, final int index, final List<ImageInfo> images)
    {
        view.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The list is built when the click happens, from the url field, while the grid
                // itself shows the thumb field.
                ArrayList<String> imgUrlList = new ArrayList<>();
                for (ImageInfo imageInfo : images)
                {
                    imgUrlList.add(imageInfo.url);
                }
                getContext()
                        .startActivity(new Intent(getContext(),
                                needHeader ? PhotoViewLoadHeaderActivity.class : PhotoViewActivity.class)
                                .putExtra("imgUrlList", imgUrlList)
                                .putExtra("selectIndex", index));
            }
        });
    }

    private void loadImage(ImageView imageView, String url, ImageLoader.ImageSize size)
    {
        if (needHeader)
        {
            HashMap<String, String> headers = new HashMap<>();
            // The token is fetched on every load, so AccountManager must have a logged-in user
            // whenever needHeader is true.
            headers.put("access-token", AccountManager.getInstance().getUser().getToken());
            imageLoader.display(imageView, url, headers, size, 0, null);
        }
        else
        {
            imageLoader.display(imageView, url, size);
        }
    }

    /**
     * A zero width or height sends even a single image down the grid path in onMeasure.
     */
    private boolean hasValidSize(ImageInfo info)
    {
        return info.height != 0 && info.width != 0;
    }

    /**
     * Child count must equal the previous list size on entry, because the three branches compare
     * against imageInfos.size() and index children by that count.
     */
    public void setImages(List<ImageInfo> images)
    {
        int size = images.size();
        int preSize = imageInfos.size();

        if (preSize == size)
        {
            // use same image views
            for (int i = 0; i < size; i++)
            {
                ImageView imageView = (ImageView) getChildAt(i);
                // Only a single image's size depends on its ratio, so a ratio change of more than
                // 0.01 is the one case here that asks for a new layout.
                if (images.size() == 1)
                {
                    if (Math.abs(images.get(0).ratio - imageInfos.get(0).ratio) > 0.01f)
                    {
                        requestLayout();
                    }
                }
                loadImage(imageView, images.get(i).thumb,
                        size == 1 ? ImageLoader.ImageSize.LARGE : ImageLoader.ImageSize.MEDIUM);
                setClickAction(imageView, i, images);
            }

        }
        else if (size <= preSize)
        {
            // remove some image views
            for (int i = 0; i < preSize; i++)
            {
                // All surplus children are dropped in one call, e.g. preSize 5 and size 2 removes
                // 3 views from index 2.
                if (i >= size)
                {
                    // remove rest views
                    removeViews(i, preSize - size);
                    break;
                }
                ImageView imageView = (ImageView) getChildAt(i);
                setClickAction(imageView, i, images);
                loadImage(imageView, images.get(i).thumb, ImageLoader.ImageSize.MEDIUM);
            }
        }
        else
        {
            // add more image views
            for (int i = 0; i < size; i++)
            {
                ImageView imageView;
                if (i < preSize)
                {
                    imageView = (ImageView) getChildAt(i);
                }
                else
                {
                    // New views are appended after the reused ones, which keeps child index
                    // aligned with list index.
                    imageView = new ImageView(this.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    DialogToastUtils.setTouchFeedback(imageView);
                    addView(imageView);
                }
                setClickAction(imageView, i, images);
                loadImage(imageView, images.get(i).thumb, ImageLoader.ImageSize.MEDIUM);
            }
        }
        // Stored by reference after the children match, so a later measure pass writes into the
        // caller's entries.
        imageInfos = images;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Positions come from the last onMeasure pass and are relative to this view.
        int count = imageInfos.size();
        int x, y, w, h;
        View child;
        ImageInfo info;
        for (int i = 0; i < count; i++)
        {
            child = getChildAt(i);
            info = imageInfos.get(i);
            x = info.x;
            y = info.y;
            w = info.width;
            h = info.height;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int columnCount = 3;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int avaiableWidth = width - getPaddingLeft() - getPaddingRight();

        int count = imageInfos.size();
        int originX, x, y;

        if (count == 1 && hasValidSize(imageInfos.get(0)))
        {
            // just 1 image, sized by its own ratio
            ImageInfo info = imageInfos.get(0);
            View imgItem = getChildAt(0);
            if (fixedSize != 0) {
                info.width = fixedSize;
                info.height = fixedSize;
            } else {
                // Both caps come from the width, giving a square box; availableWidth 900 gives a
                // 600 by 600 limit.
                int maxWidth = avaiableWidth * 2 / 3; // max 2/3 width
                int maxHeight = avaiableWidth * 2 / 3; // max 2/3 height

                if (info.width <= maxWidth && info.height <= maxHeight) {
                } else {
                    // Height is computed as width times ratio, so a ratio of 0.5 in a 600 box
                    // gives 600 by 300, and 2 gives 300 by 600.
                    float ratio = info.ratio;
                    if (ratio < 1) {
                        info.width = maxWidth;
                        info.height = (int) (maxWidth * ratio);
                    } else {
                        info.width = (int) (maxHeight / ratio);
                        info.height = maxHeight;
                    }
                }
            }

            imgItem.measure(MeasureSpec.makeMeasureSpec(info.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(info.height, MeasureSpec.EXACTLY));

            info.x = getPaddingLeft() + spacing;
            info.y = getPaddingTop() + spacing;
            y = info.height + spacing * 2;
        }
        else
        {
            // Cells are one third of the width minus both margins, e.g. 900 wide with spacing 10
            // gives 280 px cells in 300 px slots.
            int w = fixedSize != 0 ? fixedSize : (avaiableWidth / columnCount) - spacing * 2;
            int h = fixedSize != 0 ? fixedSize : (avaiableWidth / columnCount) - spacing * 2;
            int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            View child;
            ImageInfo info;
            if (count == 4)
            {
                // Four images wrap after two per row, but w and h were already computed for three
                // columns, so cells keep one-third size.
                columnCount = 2;
            }
            originX = x = getPaddingLeft() + spacing;
            y = getPaddingTop() + spacing;
            for (int i = 0; i < count; i++)
            {
                info = imageInfos.get(i);
                child = getChildAt(i);
                child.measure(widthSpec, heightSpec);
                info.width = child.getMeasuredWidth();
                info.height = child.getMeasuredHeight();
                info.x = x;
                info.y = y;
                x += child.getMeasuredWidth() + spacing * 2;
                // The last image adds one spacing below it, while a full row adds two before the
                // next row starts at originX.
                if (i + 1 == count)
                {
                    // last image
                    y += child.getMeasuredHeight() + spacing;
                }
                else if ((i + 1) % columnCount == 0)
                {
                    // last in row
                    x = originX;
                    y += child.getMeasuredHeight() + spacing * 2;

                }
            }
            // y still includes top padding here, and it is added back once below; with no images
            // the height is just spacing plus padding.
            y -= getPaddingTop();
        }
        // Width always takes the full size from the measure spec, whatever the mode.
        setMeasuredDimension(
                avaiableWidth + getPaddingLeft() + getPaddingRight(),//
                y + getPaddingTop() + getPaddingBottom()//
        );
    }

    public void setNeedHeader(boolean needHeader)
    {
        this.needHeader = needHeader;
    }
}
