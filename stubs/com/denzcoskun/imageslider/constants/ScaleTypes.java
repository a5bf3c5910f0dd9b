/*
 * Stand-in for the image slider's scale types (com.denzcoskun.imageslider), which no registry
 * serves here. FIT stretches each image over the slider.
 */
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}
