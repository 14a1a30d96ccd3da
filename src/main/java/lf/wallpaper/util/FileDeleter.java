/*
 * Deletes files under a directory tree, recursing into subdirectories. With a non-null type, only
 * files whose paths end with that suffix are removed and every directory stays. With a null type,
 * all files are removed and each directory is deleted after its contents.
 */
package lf.wallpaper.util;

import android.content.Context;

import java.io.File;

/**
 * 删除文件辅助类
 *
 */
public final class FileDeleter
{
  /**
   * 删除文件
   * @param context
   * @param path
   * @param type
   */
  public static void deleteFiles(Context context, String path, String type)
  {
    if (!path.endsWith("/"))
    	path = path + "/";
    File dir = new File(path);
    
    if (dir.exists()) {
      String[] children = dir.list();
      // The suffix match is plain string matching, e.g. ".jpg" removes "a.jpg" but keeps "a.JPG".
      if (type != null) {
        if (children == null)
          return;
        for (int i = 0; i < children.length; ++i) {
          if (!new File(path + children[i]).isDirectory()) {
            if (!(path + children[i]).endsWith(type))
              continue;
            new File(path + children[i]).delete();
          }
          else {
            deleteFiles(context, path + children[i], type);
          }
        }
        return;
      }
      if ((children != null)) {
        for (int j = 0; j < children.length; ++j) {
          if (!new File(path + children[j]).isDirectory()) {
            new File(path + children[j]).delete();
          }
          else {
            deleteFiles(context, path + children[j], type);
          }

        }

        new File(path).delete();
      }
    }
  }
}
