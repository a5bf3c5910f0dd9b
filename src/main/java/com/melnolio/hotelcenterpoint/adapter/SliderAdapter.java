/*
 * Pages a list of banner images for a ViewPager, loading each one's link with Glide. Each page
 * view doubles as its key, so isViewFromObject compares identity and destroyItem removes the same
 * view.
 */
package com.melnolio.hotelcenterpoint.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.melnolio.hotelcenterpoint.R;
import com.melnolio.hotelcenterpoint.common.pojo.ImageSlider;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> color;
    private List<String> colorName;
    ArrayList<ImageSlider> banner_list;

    /**
     * Page count comes from color while images come from banner_list, so banner_list must hold at
     * least as many entries as color.
     */
    public SliderAdapter(Context context, List<Integer> color, List<String> colorName, ArrayList<ImageSlider> banner_list) {
        this.context = context;
        this.color = color;
        this.colorName = colorName;
        this.banner_list = banner_list;

    }

    @Override
    public int getCount() {
        return color.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_slider, null);

        ImageView imageView = view.findViewById(R.id.image_view);
        // The placeholder shows until Glide finishes loading the parsed link into the view.
        Glide.with(context).load(Uri.parse(banner_list.get(position).getLink())).placeholder(R.drawable.ic_foodplaceholder).into(imageView);

        // Index 0 puts each new page at the front of the container's children.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
