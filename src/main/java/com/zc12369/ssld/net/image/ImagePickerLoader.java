/*
 * Adapts the image picker's ImageLoader interface to Glide. Picked images load from local file
 * paths, with the app icon as placeholder and a center crop.
 */
package com.zc12369.ssld.net.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.zc12369.ssld.R;

import java.io.File;

public class ImagePickerLoader implements ImageLoader {

  /**
   * The width and height arguments are ignored; centerCrop sizes the image to the ImageView
   * instead.
   */
  @Override public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
    Glide.with(activity)                             //配置上下文
        .load(new File(path))      //设置图片路径
        .placeholder(R.mipmap.app_icon) //设置占位图片
        .centerCrop()
        .into(imageView);
  }

  /**
   * Uses exactly the same request as displayImage, so the preview and the grid look alike.
   */
  @Override public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
    Glide.with(activity)                             //配置上下文
        .load(new File(path))      //设置图片路径
        .placeholder(R.mipmap.app_icon) //设置占位图片
        .centerCrop()
        .into(imageView);
  }
}
