/*
 * Lazily hands out one shared ImageLoaderStrategy, which is always a GlideImageLoader.
 */
package com.zc12369.ssld.net.image;

public class ImageLoaderProvider {

   private static ImageLoaderStrategy instance;

   private ImageLoaderProvider() {
   }

   /**
    * Checks for null both outside and inside the class lock, so only the first caller constructs
    * the instance and later calls skip the lock.
    */
   public static ImageLoaderStrategy getInstance() {
      if (instance == null) {
         synchronized (ImageLoaderProvider.class) {
            if (instance == null) {
               instance = new GlideImageLoader();
            }
         }
      }
      return instance;
   }
}
