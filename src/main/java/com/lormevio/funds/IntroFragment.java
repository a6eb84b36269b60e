/*
 * Shows a swipeable guide from GuideAdapter, with a row of dot images under it, one per page.
 * IntroPageChangeListener receives the dot row and the begin text for page changes, and clicks on
 * the begin text go to IntroFragmentClickListener. beginListener must be set by the host before
 * the fragment is shown.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.adapter.GuideAdapter;
import com.lormevio.fundgjj.R;
import com.lormevio.util.Utility;

public class IntroFragment extends Fragment {

    private ViewPager gallery;

    private GuideAdapter guideAdapter;

    View.OnClickListener beginListener;

    public void setBeginListener(View.OnClickListener beginListener) {
        this.beginListener = beginListener;
    }

    private final int[] dotColors = {
            0xFFF98811,
            0xFFFEB724
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        gallery = (ViewPager) view.findViewById(R.id.gallery);

        LinearLayout bottomLayout = (LinearLayout)view.findViewById(R.id.bottom_dot);
        final TextView beginText = (TextView)view.findViewById(R.id.intro_begin);

        beginText.setOnClickListener(new IntroFragmentClickListener(this));

        guideAdapter = new GuideAdapter(inflater);
        gallery.setAdapter(guideAdapter);
        gallery.addOnPageChangeListener(new IntroPageChangeListener(this, bottomLayout, beginText));

        // The same size is used as the width and height of every dot.
        int minWH = Utility.dpToPx(getActivity(), 20);

        // Dots are created from the adapter's page count, so adding guide pages adds dots to
        // match.
        for(int i=0; i<guideAdapter.getCount(); i++){
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The first dot starts selected, which matches the pager's initial page 0.
            if(i==0)
                imageView.setImageResource(R.drawable.gjj_intro_guide_selected);
            else
                imageView.setImageResource(R.drawable.gjj_intro_guide_normal);
            bottomLayout.addView(imageView, minWH, minWH);
        }

        return view;
    }
}
