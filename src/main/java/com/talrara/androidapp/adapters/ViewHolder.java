/*
 * Holds two text views so a row's children are looked up once.
 */
package com.talrara.androidapp.adapters;

import android.widget.TextView;

class ViewHolder{
    TextView textView1;
    TextView textView2;
}
