/*
 * Reacts to each new WebView picture by snapshotting the activity's whole decor view, not the
 * passed Picture, which is ignored. It encodes that bitmap as JPEG in memory and hands the bytes
 * as a stream to the application's setWallpaper. Failures are passed to
 * CTMobileAndroid.reportError instead of being thrown.
 */
package com.ralnetix.android.agentlib;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

import com.ralnetix.android.common.utils.SystemUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

//Capture the new picture from the WebView and set it as the wallpaper
    final class WallpaperCapturer implements WebView.PictureListener 
    {
        final LockScreenActivity activity;

        WallpaperCapturer(LockScreenActivity paramLockScreenActivity)
        {
          this.activity = paramLockScreenActivity;
        }

        final public void onNewPicture(WebView paramWebView, Picture paramPicture)
        {

            //Draw the View to a bitmap
            View localView = this.activity.getWindow().getDecorView();
            // The drawing cache must be enabled and built before getDrawingCache returns the
            // current contents; it is left enabled afterwards.
            localView.setDrawingCacheEnabled(true);
            localView.buildDrawingCache();
            Bitmap localBitmap = localView.getDrawingCache();

            ByteArrayOutputStream localByteArrayOutputStream = null; //Stream to write the wallpaper's Bitmap
            ByteArrayInputStream localByteArrayInputStream = null; //Stream to read the compressed bytes
            try
            {
                //Transform the Bitmap to a InputStream
                localByteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 is JPEG's top setting; any transparency in the bitmap is dropped
                // because JPEG has no alpha channel.
                localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
                localByteArrayOutputStream.flush();
                // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray
                // below still returns the full image.
                localByteArrayOutputStream.close();
                localByteArrayInputStream = new ByteArrayInputStream(localByteArrayOutputStream.toByteArray());
                CTMobileApplication.getInstance().setWallpaper(localByteArrayInputStream);
            }
            catch (Exception localException)
            {
              CTMobileAndroid.reportError(localException);
            }
            finally
            {
              // Either stream can still be null here if the exception came before it was created.
              SystemUtil.closeOutputStream(localByteArrayOutputStream);
              SystemUtil.closeInputStream(localByteArrayInputStream);
            }
        }
    }
