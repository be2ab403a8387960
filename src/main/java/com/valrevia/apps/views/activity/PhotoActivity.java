/*
 * Image viewer that reads an image URL from the EXTRA_IMAGE_URL extra of its starting intent and
 * loads it with Glide into the bound ImageView.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrevia.apps.R;

public class PhotoActivity extends BaseActivity {
  public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";
  @BindView(R.id.imageView)
  ImageView imageView;

  @Override
  protected void onViewReady(Bundle savedInstanceState) {
    if (getIntent() != null) {
      String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
      // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
      // so opening the same URL again can skip the network.
      Glide.with(this)
          .load(imageUrl)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(imageView);
    }
  }

  @Override
  protected int getResourceLayout() {
    return R.layout.activity_photo;
  }
}
