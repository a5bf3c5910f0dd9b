/*
 * Builds one intro page per ScreenItem for a ViewPager. Each page is inflated, filled with title,
 * description and a Lottie animation, added to the container and returned as its own key, which
 * isViewFromObject matches by identity and destroyItem removes.
 */
package com.melnolio.hotelcenterpoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.melnolio.hotelcenterpoint.R;
import com.melnolio.hotelcenterpoint.common.pojo.ScreenItem;

import java.util.List;

public class IntroViewPagerAdapter extends PagerAdapter {

    Context mContext;
    List<ScreenItem> mListScreen;

    /**
     * The list is kept as passed, not copied, so changes to it need notifyDataSetChanged before
     * the pager sees the new size.
     */
    public IntroViewPagerAdapter(Context mContext, List<ScreenItem> mListScreen) {
        this.mContext = mContext;
        this.mListScreen = mListScreen;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout root's XML layout parameters are dropped, and addView
        // below gives the page default ones.
        View layoutScreen = inflater.inflate(R.layout.layout_screen, null);

        LottieAnimationView imgSlide;
        TextView title;
        TextView description;

        imgSlide = layoutScreen.findViewById(R.id.intro_img);
        title = layoutScreen.findViewById(R.id.intro_title);
        description = layoutScreen.findViewById(R.id.intro_description);


        title.setText(mListScreen.get(position).getTitle());
        description.setText(mListScreen.get(position).getDescription());
        // Lottie loads the animation by the name held in screenImg and starts it at once, so each
        // page animates as soon as it is built.
        imgSlide.setAnimation(mListScreen.get(position).getScreenImg());
        imgSlide.playAnimation();

        container.addView(layoutScreen);

        return layoutScreen;
    }

    @Override
    public int getCount() {
        return mListScreen.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Works because instantiateItem returned the page view itself as the key object.
        container.removeView((View) object);
    }
}
