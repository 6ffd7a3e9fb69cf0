/*
 * Shows two SlimImageView instances with shape set to 2: the layout's own view holding the sedan
 * drawable, and a second one built in code with the genderless background and passed to
 * addContentView.
 */
package com.obvanex.carpool;

import android.os.Bundle;

import com.obvanex.carpool.common.widget.base.SlimImageView;

import base.BaseActivity;

public class TestActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.test);
        SlimImageView imageView = findViewById(R.id.image_view);
        imageView.setImageResource(R.drawable.ic_car_sedan);
        imageView.shape = 2;
        imageView = new SlimImageView(this, null);
        imageView.setImageResource(R.drawable.genderless_background);
        imageView.shape = 2;
        addContentView(imageView);
    }
    
}
