/*
 * Runnable posted by submit. It draws the current activity's window into a time-named PNG in the
 * app cache directory, then uploads that file, and the upload callback sends the complaint. A
 * FileNotFoundException while saving is only reported to EventHandler.beforeException, and the
 * upload still goes ahead with the same path.
 */
package com.cyrotec.app.mass.market.view;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.api.PublishPictureUploadApi;

import java.io.File;
import java.io.FileNotFoundException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ComplainDialog$6 implements Runnable {
   final ComplainDialog outer;
   /**
    * Describes the FileNotFoundException catch clause and is built once when the class loads.
    */
   private static JoinPoint.StaticPart exceptionPoint;

   static {
      initJoinPoints();
   }

   ComplainDialog$6(ComplainDialog dialog) {
      this.outer = dialog;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("ComplainDialog.java", ComplainDialog$6.class);
      exceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.market.view.ComplainDialog$6", "java.io.FileNotFoundException", "<missing>"), 147);
   }

   public void run() {
      // Stored on the dialog before saving so the upload callback can delete it later. For
      // example, a current time of 12345 ms gives the name 12345.png.
      this.outer.screenshotFile = new File(this.outer.getContext().getCacheDir(), System.currentTimeMillis() + ".png");

      try {
         ComplainDialog.saveScreenshot(this.outer.screenshotFile);
      } catch (FileNotFoundException e) {
         // The join point carries this task and the caught exception, and has no target.
         JoinPoint point = Factory.makeJP(exceptionPoint, this, (Object)null, e);
         EventHandler handler = EventHandler.aspectOf();
         handler.beforeException(point);
      }

      PublishPictureUploadApi.PublishPictureUploadRequest request = new PublishPictureUploadApi.PublishPictureUploadRequest();
      request.picFilePath = this.outer.screenshotFile.getAbsolutePath();
      // The callback keeps this task so that it can reach the dialog through outer.
      API.fetch(request, new ComplainDialog$6$1(this));
   }
}
