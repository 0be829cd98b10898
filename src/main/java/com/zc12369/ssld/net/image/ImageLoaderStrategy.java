/*
 * Contract for putting an image into an ImageView from a local file, a URL, a URL with a
 * caller-supplied placeholder, or an avatar URL. ImageLoaderProvider returns the implementation in
 * use.
 */
package com.zc12369.ssld.net.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public interface ImageLoaderStrategy {

   /**
    * 显示本地File 图像
    */
   void displayFile(Context context, ImageView iv_img, File imageFile);

   /**
    * 显示网络Url图像
    */
   void displayUrl(Context context, ImageView iv_img, String url);

   /**
    * 显示有占位符的网络图像
    */
   void displayUrlWithPlaceholder(Context context, ImageView iv_img, String url, Drawable placeholderDrawable);

   /**
    * Implementations choose their own placeholder, error image and shape for avatars.
    */
   void displayAvatar(Context context, ImageView iv_img, String avatarUrl);
}
