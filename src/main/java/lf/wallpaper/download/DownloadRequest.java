/*
 * Holds one download's parameters, with equality defined by key alone.
 */
package lf.wallpaper.download;

import java.util.List;

/**   
 *   
 * DownloadRequest 定义了下载请求信息
 * 
 *         key          保存文件的key。可以是任意对象，如果传递同一个key（及相同tag）多次调用enqueue，那么后面的请求将被忽略
 *         url          本地保存地址（为null时不写文件，回调直接读取网络流）
 *         savePath     网络地址
 *         priority     下载优先级
 *         resumable    是否支持断点续传
 *         tag          该请求绑定的额外信息
 *   
 */
public final class DownloadRequest {
    public Object key;
    public String url;
    public String savePath;
    public boolean resumable;
    public Object tag;
    public int priority = 0;


    /**
     * Two requests are equal when their keys are equal; tag, url and the other fields are ignored.
     * When both keys are Lists, elements are compared pairwise by position, so [a, b] and [b, a]
     * differ, as do lists of different sizes.
     */
    @Override
    public final boolean equals(Object obj){
        boolean eq;
        if (obj instanceof DownloadRequest){
      	  DownloadRequest other = (DownloadRequest)obj;
       	    if (this.key instanceof List && other.key instanceof List){
       		   // 处理list中放置的是一组key的特殊情况
       		   List list1 = (List) this.key;
       		   List list2 = (List) other.key;
       		   
       		   if (list1.size() == list2.size()){
       		   	for (int i = 0, len = list1.size(); i < len; i++){
       		   		if (!list1.get(i).equals(list2.get(i))){
       		   			return false;
       		   		}
       		   	}
       		   	return true;
       		   }else {
       			   return false;
       		   }
           } else {
        	   eq = this.key.equals(other.key);
           } 
        }else {
     	  eq = false;
        }
        return eq;
    }
    
}
