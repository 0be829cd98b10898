/*
 * Glide-backed image display: each method builds one Glide request from the given context, source
 * and options, and that request loads the result into the target ImageView. Callers only choose
 * which display variant they need.
 */
package com.zc12369.ssld.net.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zc12369.ssld.R;

import java.io.File;

public class GlideImageLoader implements ImageLoaderStrategy {

   @Override
   public void displayFile(Context context, ImageView iv_img, File imageFile) {
      // Loads a local file with Glide's memory cache left on; no disk strategy or placeholder is
      // set, so Glide's defaults apply.
      Glide.with(context).load(imageFile).skipMemoryCache(false).into(iv_img);
   }

   @Override
   public void displayUrl(Context context, ImageView iv_img, String url) {
      // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk, and
      // fitCenter scales the image to fit inside the view.
      Glide.with(context)
              .load(url)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .fitCenter()
              .into(iv_img);
   }

   @Override
   public void displayUrlWithPlaceholder(Context context, ImageView iv_img, String url, Drawable placeholderDrawable) {
      Glide.with(context)
              .load(url)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .placeholder(placeholderDrawable)
              .dontAnimate()
              .into(iv_img);
   }

   @Override
   public void displayAvatar(Context context, ImageView iv_img, String avatarUrl) {
      // Skips the memory cache but keeps the disk cache. The default avatar covers both loading
      // and failure, and CircleTransformation is applied before the image reaches the view.
      Glide.with(context)
              .load(avatarUrl)
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .dontAnimate()
              .error(R.drawable.default_avatar)
              .placeholder(R.drawable.default_avatar)
              .dontAnimate()
              .transform(new CircleTransformation(context))
              .into(iv_img);
   }
}
