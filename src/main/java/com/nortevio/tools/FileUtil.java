/*
 * Reads a whole asset file into one string.
 */
package com.nortevio.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
  public static String toStringFromAsset(Context context, String fileName) {
    StringBuilder returnString = new StringBuilder();
    InputStream inputStream = null;
    InputStreamReader inputreader = null;
    BufferedReader buffreader = null;
    try {
      inputStream = context.getResources().getAssets().open(fileName, Context.MODE_WORLD_READABLE);
      inputreader = new InputStreamReader(inputStream);
      buffreader = new BufferedReader(inputreader);
      String line;
      // readLine drops line terminators and nothing is added between lines, so a file holding a,
      // newline, b yields "ab".
      while ((line = buffreader.readLine()) != null) {
        returnString.append(line);
      }
    } catch (Exception e) {
      e.getMessage();
    } finally {
      // Each stream is closed only if it was opened, since a failed open leaves the later ones
      // null.
      try {
        if (inputreader != null) inputreader.close();
        if (inputStream != null) inputStream.close();
        if (buffreader != null) buffreader.close();
      } catch (Exception ex) {
        ex.getMessage();
      }
    }
    return returnString.toString();
  }
}
