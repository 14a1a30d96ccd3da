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
   * @param paramContext
   * @param path
   * @param type
   */
  public static void deleteFiles(Context paramContext, String path, String type)
  {
    if (!path.endsWith("/"))
    	path = path + "/";
    File localFile = new File(path);
    
    if (localFile.exists()) {
      String[] children = localFile.list();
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
            deleteFiles(paramContext, path + children[i], type);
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
            deleteFiles(paramContext, path + children[j], type);
          }

        }

        new File(path).delete();
      }
    }
  }
}
