/*
 * Keeps one shared list of DownloadTask objects and limits how many run at once. enqueue adds a
 * task unless an equal one is already listed, then starts it unless more than five are active and
 * the priority is nonzero. Tasks report back through onTaskFinished, which removes them and starts
 * the first waiting task. tasks and activeCount are changed only while holding the tasks lock.
 */
package lf.wallpaper.download;

import java.util.ArrayList;

/**   
 *  
 * 功能描述：下载任务管理
 */  
public final class DownloadManager implements TaskListener{
	
    private static DownloadManager instance;
    private ArrayList tasks;
    private int activeCount;


	private DownloadManager() {
        tasks = new ArrayList();
        activeCount = 0;
    }

    /**
     * A match needs equal keys plus either equal non-null tags or both tags null; keys are
     * compared with their own equals, not DownloadRequest.equals.
     */
    private int indexOfTask(DownloadRequest request) {
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                DownloadRequest reqP = ((DownloadTask) tasks.get(i)).getRequest();
                if (request.key.equals(reqP.key)) {
                	if (request.tag != null && reqP.tag != null && request.tag.equals(reqP.tag)){
                		return i;
                	} else if (request.tag == null && reqP.tag == null){
                		return i;
                	} 
                }
            }
        }
        return -1;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 添加一个下载任务到下载队列
     *
     * @param request  下载请求对象
     * @param callback 下载回调接口
     */
    public final void enqueue(DownloadRequest request, DownloadCallback callback) {
        synchronized (tasks) {
        	
	  	   	if (-1 == indexOfTask(request)) { // 如果队列中没有相同的，则加入下载队列中去
	  	   		
	            DownloadTask task = new DownloadTask(request, callback, this);
	            tasks.add(task);
	            // 如果运行中的任务超出了最大数 并且priority不为0，则暂不启动
	            if ((activeCount > 5) && request.priority != 0) {
	                // Priority 0 skips the limit, so with six running, a priority 0 request still
	                // starts and the count reaches seven. A skipped task stays listed for
	                // onTaskFinished.
	                return;
	            }
	
	            // 启动下载线程
	            try {
	                task.start();
	                activeCount++;
	            } catch (Exception e) {
	                e.printStackTrace();
	                // A task that fails to start is removed and cancelled, and activeCount stays
	                // unchanged.
	                tasks.remove(task);
	                // 取消该任务
	                task.cancel();
	            }
            
	  	   	}
        }
    }

    /**
     * 实现task完成回调
     */
    @Override
    public final void onTaskFinished(DownloadTask task) {
    	
        synchronized (tasks) {
        	
            tasks.remove(task);
            // Only when at most five remain active is a waiting task started, and only the first
            // listed one that is neither alive nor cancelled.
            if (--activeCount > 5) {
                return;
            }
            for (int i = 0; i < tasks.size(); i++) {
                if (!((DownloadTask) tasks.get(i)).isAlive() && !((DownloadTask) tasks.get(i)).isCancelled()) {
                    ((DownloadTask) tasks.get(i)).start();
                    activeCount++;
                    return;
                }
            }
        }
    }

}
