/*
 * Indexes a directory tree of resource files and opens those files as streams, and separately
 * reads the about XML resource into an AboutInfo. scanDirectory walks the tree recursively and
 * fills routes. Each entry maps a directory's path relative to the root to a name-sorted list of
 * the absolute paths of the files directly inside it. openIndexedStream finds a file by route and
 * position, and openStream finds one by route and path suffix; both rebuild the map through reset
 * when it is empty. loadAbout is static and uses no instance state.
 */
package lf.wallpaper.about;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.wallpaper.ResIds;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 路由数据加载
 * @ClassName: RouteDataLoader 
 * @Description: 路由数据加载，加载各个路由下面的文件
 */
public class RouteDataLoader {
	
	/**
	 * Maps a route key to an ArrayList of absolute file paths; the root directory's own files sit
	 * under the key null when the root ends with a slash.
	 */
	private HashMap routes = new HashMap();
	
	// 正在加载的文件的父路径
	private String parentPath;
	// 斜杠的位置
	private int slashIndex;
	
	/**
	 * Leaves routes empty, so the first open call scans the directory passed to it.
	 */
	public  RouteDataLoader () {
	}
	
	// 构造时扫描资源目录
	public  RouteDataLoader (String tempPath){
		try {
			routes = new HashMap();
			// A trailing slash gives rootDir the same prefix length as the scanned subdirectory
			// paths, so keys come out with no leading slash, e.g. root /res/local/ gives the key
			// list for /res/local/list/.
			if (!tempPath.endsWith("/")){
				tempPath += "/";
			}
			scanDirectory(tempPath, tempPath);
		} catch (Exception e) {
			Log.i("RouteDataLoader", "RouteDataLoader下面异常：absoluteResourceRoute="+ tempPath);
		}
	}
	
	/**
	 * 加载about.xml
	 * @param context
	 * @return
	 */
	public static AboutInfo loadAbout(Context context){
		Resources resources = context.getResources();
		// Resolves the id of the XML resource named about through ResIds and opens it with the
		// framework's pull parser.
		int xmlId = ResIds.getXml(context, "about");
		XmlResourceParser parser = resources.getXml(xmlId);	
		AboutInfo about = new AboutInfo();
		
		try {
			// nextText leaves the parser on the matching end tag, and the next() call below moves
			// past it, so each element's text is read once; title, version and official_version
			// are consumed but discarded, and unknown tags are skipped.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT){
				String tagName = parser.getName();
				switch (parser.getEventType()){
				
				case XmlPullParser.START_TAG:
					if ("title".equals(tagName)){
						parser.nextText();
					}
					if ("version".equals(tagName)){
						parser.nextText();
					}
					if ("team".equals(tagName)){
						about.setTeam(parser.nextText());
					}
					if ("team_value".equals(tagName)){
						about.setTeamValue(parser.nextText());
					}
					if ("official_version".equals(tagName)){
						parser.nextText();
					}
					if ("mircolog".equals(tagName)){
						about.setMircolog(parser.nextText());
					}
					if ("mircolog_value".equals(tagName)){
						about.setMircologValue(parser.nextText());
					}
					if ("mail".equals(tagName)){
						about.setMail(parser.nextText());
					}
					if ("mail_value".equals(tagName)){
						about.setMailValue(parser.nextText());
					}
					if ("qq_commniucation".equals(tagName)){
						about.setQqCommunication(parser.nextText());
					}
					if ("qq_commniucation_value".equals(tagName)){
						about.setQqCommunicationValue(parser.nextText());
					}
					break;
				}
				parser.next();
			}
			
			return about;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		
		// After a parse or read error the AboutInfo is returned with only the fields set before
		// the failure, and the rest stay null.
		return about;
	}
	
	/**
	 * Unlike the constructor, this does not append a trailing slash to the root, so keys are
	 * computed from the root exactly as passed, e.g. root /res/local yields the key /list rather
	 * than list.
	 */
	private void reset(String absoluteResourceRoute) {
		if (routes != null) {
			routes.clear();;
		}
		scanDirectory(absoluteResourceRoute,absoluteResourceRoute);
	}
	
	/**
	 * 扫描目录
	 */
    private void scanDirectory(String rootDir,String absoluteDir) {
    	// String absoluteDir ：rootDir的子目录
    	if (!absoluteDir.endsWith("/")){
    		absoluteDir += "/";
    	}
    	
    	// 列出所有文件和文件夹
    	String[] fileNames;
		File dirf = new File(absoluteDir);
		// list returns null for a missing or unreadable directory; in that case, or for an empty
		// directory, no map entry is added, so the route later looks up as null.
		fileNames = dirf.list();
		
		// files:收集该路由下面的所有文件名称
		if (fileNames == null || fileNames.length == 0){
			return;
		}
		ArrayList files;
		files = new ArrayList();
		// Arrays.asList is backed by the array, so the sort orders it in place by String order,
		// e.g. 10.xml before 2.xml; this order defines the indexes that openIndexedStream uses.
		List fileList = Arrays.asList(fileNames);
		// fileList:文件集合
		Collections.sort(fileList);
		for (int i = 0; i < fileList.size(); i++){
			String fileName = absoluteDir + fileList.get(i).toString();
			File f = new File(fileName);
			// Anything that is not a regular file is scanned as a directory, and its entries are
			// put into the map before this directory's own entry.
			if (f.isFile()) {
				files.add(fileName);
			}else {
				// 子目录，递归扫描
				scanDirectory(rootDir, fileName);
			}
		}
		
		// result：取得相对资源路径
		String result = null;	
		int rootLength = rootDir.length();
		// Equal lengths mean this is the root directory itself.
		if (rootLength == absoluteDir.length()) {
			// 根路由
			result = null;
		}else {
			// 子路由，取得资源路径：/res/local/list/about/版本/xxx.xml，去掉左边已掉的根路径，"/local" + "/list/about/版本/xxx.xml"
			result = absoluteDir.substring(rootLength, absoluteDir.length()-1);
		}
		
		// Directories that hold only subdirectories are stored too, with an empty list.
		routes.put(result, files);
    }
	
	/**
	 * openIndexedStream：加载indexPath路由下第indexStream个文件
	 * @param indexPath
	 * @param indexStream
	 * @param absoluteResourceRoute
	 * @return
	 */
	public InputStream openIndexedStream(String indexPath, int indexStream,String absoluteResourceRoute) {
		// An empty map triggers a scan of absoluteResourceRoute; once the map is filled, this
		// argument is ignored and the first scanned root stays in use.
		if (routes==null || routes.size()==0){
            reset(absoluteResourceRoute);
        }
		FileInputStream fis = null;
		try {
			// Keys carry no trailing slash, so one is removed, e.g. list/ becomes list.
			if (indexPath.endsWith("/")){
				indexPath = indexPath.substring(0, indexPath.length()-1);
			}
			ArrayList files = (ArrayList) routes.get(indexPath) ;
			// An unknown route leaves files null; the resulting NullPointerException falls to the
			// last catch and null is returned. An index outside the list is logged and also
			// returns null.
			String filePath = (String) files.get(indexStream);
			fis = new FileInputStream(new File(filePath));
		} catch (IOException e) {
			Log.e("", "RouteDataLoader下面异常,获取"+ indexPath +"下面第"+ indexStream +"个文件的流对象失败了！");
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			Log.e("", "RouteDataLoader下面异常,获取"+ indexPath +"下面第"+ indexStream + "个文件的角标越界了！");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The caller owns and must close the returned stream, which is null on any failure.
		return fis;
	}
	
	
	
	/**
	 * 加载strFileName文件，strFileName取自相对路径资源目录，如：/list/list/xxx.html，
	 * absoluteResourceRoute:当前资源目录
	 * 加载/res/local/list/about/版本/xxx.html，传入的strFileName只是/list/about/版本/xxx.html
	 */
	public  InputStream openStream(String strFileName,String absoluteResourceRoute) {
		// 资源流
		FileInputStream IOStream = null;
		
		if (routes==null || routes.size()==0){
            reset(absoluteResourceRoute);
        }
		
		try {
			// 斜杠右边开始剪切
			slashIndex = strFileName.lastIndexOf("/");
			// slashIndex and parentPath are instance fields that each call overwrites. An index of
			// -1 or 0, e.g. x.html or /x.html, selects the root route, while /list/about/v/x.html
			// gives the key list/about/v.
			if (slashIndex <= 0) {
				// 根路径
				parentPath = null;
			}else {
				// 子路径，parentPath:"list"等，与routes的键一样不带开头的斜杠
				parentPath = strFileName.substring(strFileName.startsWith("/") ? 1 : 0, slashIndex);
			}
			
			ArrayList files = (ArrayList) routes.get(parentPath) ;
			if (files == null) {
				Log.e("", "RouteDataLoader下面异常，不存在这个文件!错误文件的路径是："+ strFileName);
			}else {
				for (int i = 0; i < files.size(); i++){
					String filePath = (String) files.get(i);
					// Matching is by substring against absolute paths, so several files can match;
					// each new match closes the previous stream, and the last match in sorted
					// order is returned.
					if (filePath.contains(strFileName)){
						if (IOStream != null) {
							IOStream.close();
						}
						IOStream = new FileInputStream((String) files.get(i));
					}
				}
			}
		} catch (IOException e) {
			Log.e("", "很抱歉,获取"+ strFileName +"文件的流对象失败了！");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null when the route is unknown, no file matches or opening fails.
		return IOStream;
	}
	
	
}
