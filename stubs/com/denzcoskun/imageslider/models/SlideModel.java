/*
 * Stand-in for the image slider's slide (com.denzcoskun.imageslider), which no registry serves
 * here: an image link and its title. Every slide is fitted to the slider, whatever its scale type.
 */
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

public class SlideModel {

    public final String imageUrl;
    public final String title;

    public SlideModel(String imageUrl, String title, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
        this.title = title;
    }
}
