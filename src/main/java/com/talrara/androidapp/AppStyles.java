package com.talrara.androidapp;

/** The styleable attribute sets of the custom views, in the index order the views read them. */
public class AppStyles {
    public static final int[] PageIndicator = R.styleable.PageIndicator;
    public static final int[] RoundedImageView = R.styleable.RoundedImageView;
    public static final int[] StrokeTextView = R.styleable.StrokeTextView;
}
