/*
 * AsyncTask that deletes the file at the given path in the background, but only if it exists and
 * is a regular file, so directories are left alone. It always returns null.
 */
package com.tencent.ugc;

import android.os.AsyncTask;

import java.io.File;

class TXUGCRecord$9
  extends AsyncTask
{
  final TXUGCRecord record;
  final String path;
  
  TXUGCRecord$9(TXUGCRecord record, String path)
  {
    this.record = record;
    this.path = path;
  }
  
  @Override
  protected Object doInBackground(Object... params)
  {
    File file = new File(this.path);
    if ((file.isFile()) && (file.exists())) {
      file.delete();
    }
    return null;
  }
}
