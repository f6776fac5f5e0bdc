/*
 * Builds the image-processing query suffix that is appended to an image URL. For example,
 * getSize(200, 300) asks for a 200 by 300 resize, auto-orientation, quality 75 and WebP format.
 */
package com.gartevia.banxia.util;

public class ImageSizeViewUtils{

   public static String getSize(int w,int h){
       String stringBuilder = "?x-oss-process=image/resize,w_" + w +
               ",h_" + h +
               "/auto-orient,1/quality,Q_75/format,webp";
       return stringBuilder;
   }
}
