/*
 * Creates a file at a given path along with its missing parent directories.
 */
package lf.wallpaper.download;

import java.io.File;

/**   
 *   
 * 功能描述：创建一个文件
 */  
public class FileUtils {
  
    /**
     * An existing file is kept as is and returned; any failure, checked ones included, is rethrown
     * unwrapped.
     */
    public static File createFile(String savePath) {
        try {
            //创建path中除文件名部分的目录
            File tmpFile = new File(savePath);
            tmpFile.getParentFile().mkdirs();
            //创建文件
            tmpFile.createNewFile();
            return tmpFile;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // 不经包装地原样抛出异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable leaves undeclared; the RuntimeException return
        // type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
   
}
