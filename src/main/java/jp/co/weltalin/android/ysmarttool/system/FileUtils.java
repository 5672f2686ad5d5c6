/*
 * Stream and file helpers: copying an InputStream into app-private storage or to any path through
 * a shared 4 KB copy loop, and deleting private files. They also read a text file into a string
 * and build the app's data directory path on external storage.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

public class FileUtils {
  public static void saveToInternalStorage(Context context, InputStream in, String filePath)
      throws IOException {
    // MODE_PRIVATE replaces an existing private file of the same name instead of appending to it.
    OutputStream out = context.openFileOutput(filePath, Context.MODE_PRIVATE);
    // copyStream closes both streams; a false result means a read or write failed and is turned
    // into an IOException here.
    if (!copyStream(in, out)) {
      throw new IOException("Failed to save stream to " + filePath);
    }
  }

  public static boolean copyToFile(Context context, InputStream in, String path)
      throws IOException {
    File outputFile = new File(path);
    // The parent directory must exist or be created, and any existing file must be deleted first;
    // if either step fails, the method returns false without writing.
    if (outputFile.getParentFile().exists() || outputFile.getParentFile().mkdirs()) {
      if (!outputFile.exists() || outputFile.delete()) {
        OutputStream out = new FileOutputStream(outputFile);
        return copyStream(in, out);
      }
    }
    return false;
  }

  /**
   * Copies in 4096-byte chunks until read returns -1. It returns true on completion and false if a
   * read or write threw.
   */
  private static boolean copyStream(InputStream in, OutputStream out)
      throws IOException {
    byte[] buffer = new byte[4096];
    try {
      while (true) {
        int size = in.read(buffer);
        if (-1 == size) {
          break;
        }
        out.write(buffer, 0, size);
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Both streams are closed on success and on failure; an IOException from close propagates to
      // the caller.
      in.close();
      out.close();
    }
    return false;
  }


  public static boolean deleteInternalFile(Context context, String filePath) {
    File file = context.getFileStreamPath(filePath);
    // Returns false both when the file is missing and when deletion fails.
    return (file.exists()) ? file.delete() : false;
  }

  /**
   * Returns null when the file does not exist and the empty string for an empty file.
   */
  public static String readTextFile(String fileName) {
    Scanner scanner = null;
    String result = null;

    try {
      File file = new File(fileName);
      InputStream is = new FileInputStream(file);
      scanner = new Scanner(is, "UTF-8");
      StringBuilder builder = new StringBuilder();
      // Lines are rejoined with \n, so \r\n endings become \n. The final added newline is removed
      // below, so a file holding "a\nb\n" yields "a\nb".
      while (scanner.hasNextLine()) {
        builder.append(scanner.nextLine());
        builder.append("\n");
      }
      // 最後の改行文字を削除する
      if (builder.length() > 0) {
        builder.deleteCharAt(builder.length() - 1);
      }
      result = builder.toString();
    } catch (FileNotFoundException e) {
    } finally {
      if (scanner != null) {
        scanner.close();
      }
    }
    return result;
  }

  public static String getAppDataDirectory(Context context) {
    // The result is the data/<package name> folder under the external storage root; it is not
    // created here.
    return Environment.getExternalStorageDirectory().toString()
        + "/data/"
        + context.getPackageName();
  }
}
