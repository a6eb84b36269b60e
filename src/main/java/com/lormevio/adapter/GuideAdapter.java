/*
 * Pages through a fixed set of four intro images. Each page is an inflated ImageView that is added
 * to the pager's container when the pager asks for it and removed when the pager drops it.
 */
package com.lormevio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.fundgjj.R;

/**
 * The intro guide pages, one image each.
 */
public class GuideAdapter extends PagerAdapter {

    private static final int[] PAGES = {
            R.drawable.gjj_intro_page_1,
            R.drawable.gjj_intro_page_2,
            R.drawable.gjj_intro_page_3,
            R.drawable.gjj_intro_page_4
    };

    private final LayoutInflater inflater;

    public GuideAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page's key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout's root must be an ImageView or this cast fails. It is inflated without
        // attaching and then added by hand.
        ImageView page = (ImageView) inflater.inflate(R.layout.item_intro_guide, container, false);
        page.setImageResource(PAGES[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
