/*
 * Parses wallpaper-list XML into WallpaperInfo objects and reads one installed wallpaper's
 * description XML. As the download callback for wallpaper packages, it also writes that
 * description XML once a download finishes. parseWallpapers builds new objects from each pack
 * element. parseWallpapersWithState does the same but swaps each one for an instance already held
 * in WallpaperCache, so state shared with other code is kept. The description written in
 * onStreamReady uses the element and attribute names that parseWallpaper reads back.
 */
package app.wallpaper.loader;

import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lf.wallpaper.data.cache.DownloadState;
import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperGroup;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.util.ZipExtractor;
import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadRequest;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WallpaperXmlParser implements DownloadCallback {

	private WallpaperManager manager;

	/**
	 * Leaves manager null; the callback methods all broadcast through it, so they need the
	 * package-private constructor.
	 */
	public WallpaperXmlParser() {
	}

	WallpaperXmlParser(WallpaperManager manager) {
		this.manager = manager;
	}

	/**
	 * Each pack start tag builds a new WallpaperInfo and the matching end tag appends it. On an
	 * XML or IO error the packs closed so far are returned; the result is never null, and an empty
	 * or broken stream gives an empty list.
	 */
	public static ArrayList parseWallpapers(InputStream is) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		WallpaperInfo currentWallpaper = null;
		ArrayList list = new ArrayList();
		try {
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("pack".equals(parser.getName())) {
						currentWallpaper = new WallpaperInfo();
						String NS = parser.getNamespace();
						// Attributes map onto setters by position as written, not by name. name
						// feeds both title and version, version goes to setDownloadUrl, updatetime
						// to setMd5, imgspath to setZipPath, zippath to setSourceUrl and zipsize
						// to setPreviewUrl.
						currentWallpaper.setId(parser.getAttributeValue(NS, "id"));
						currentWallpaper.setGroupId(parser.getAttributeValue(NS, "classId"));
						currentWallpaper.setAuthor(parser.getAttributeValue(NS, "userName"));
						currentWallpaper.setTitle(parser.getAttributeValue(NS, "name"));
						currentWallpaper.setVersion(parser.getAttributeValue(NS, "name"));
						currentWallpaper.setDownloadUrl(parser.getAttributeValue(NS, "version"));
						currentWallpaper.setMd5(parser.getAttributeValue(NS, "updatetime"));
						currentWallpaper.setSmallImageUrl(parser.getAttributeValue(NS, "samallimgpath"));

						currentWallpaper.setZipPath(parser.getAttributeValue(NS, "imgspath"));
						currentWallpaper.setSourceUrl(parser.getAttributeValue(NS, "zippath"));
						currentWallpaper.setPreviewUrl(parser.getAttributeValue(NS, "zipsize"));

						String points = parser.getAttributeValue(NS, "pointspay");// 量子兑换的积分数
						if (points != null) {
							// Integer.parseInt throws NumberFormatException on a non-numeric
							// value, and neither catch clause handles it, so it leaves this
							// method; the same holds for download and bgType.
							currentWallpaper.setSize(Integer.parseInt(points));
						}

						String rated = parser.getAttributeValue(NS, "rated");
											
						String url = parser.getAttributeValue(NS, "zipName");
						// The last four characters are removed, so "abc.zip" becomes "abc". A
						// missing zipName throws NullPointerException, and one shorter than four
						// characters throws StringIndexOutOfBoundsException; neither is caught
						// here.
						url = url.substring(0, url.length() - 4);
						currentWallpaper.setUrl(url);						

						String s = parser.getAttributeValue(NS, "download");// 下载次数
						if (s != null) {
							currentWallpaper.setSortOrder(Integer.parseInt(s));
						}
						String p = parser.getAttributeValue(NS, "bgType");
						if (p != null) {
							currentWallpaper.setProgress(Integer.parseInt(p));
						}

						currentWallpaper.setSmallPath(WallpaperPaths.getSmallImagePath(currentWallpaper));
						currentWallpaper.setDescriptionPath(WallpaperPaths.getLiveWallpaperBigPath(currentWallpaper));
						currentWallpaper.setBigPath(WallpaperPaths.getLiveZipPath(currentWallpaper));

						// The pack counts as downloaded only when a file exists at the live zip
						// path; no size or content is checked.
						File file = new File(WallpaperPaths.getLiveZipPath(currentWallpaper));
						if (file.exists())
							currentWallpaper.setState(DownloadState.DOWNLOADED);
						else
							currentWallpaper.setState(DownloadState.UNDOWNLOADED);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("pack".equals(parser.getName())) {
						list.add(currentWallpaper);
					}
					break;
				}

				eventType = parser.next();
			}
			return list;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * wallpaperId comes from the caller because the file holds none. Each recognised tag fills
	 * fields on one object. The object is returned even if parsing stops part way, so missing tags
	 * leave its defaults.
	 */
	public static WallpaperInfo parseWallpaper(InputStream is, String wallpaperId) {
		WallpaperInfo pack = new WallpaperInfo();
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					// The tag name must match the prjocet element written by onStreamReady; the id
					// is set before the three path lookups that are given this object.
					if ("prjocet".equals(parser.getName())) {

						String NS = parser.getNamespace();
						String title = parser.getAttributeValue(NS, "icon_title");
						String version = parser.getAttributeValue(NS, "name");

						pack.setId(wallpaperId);

						pack.setDescriptionPath(WallpaperPaths.getLiveWallpaperBigPath(pack));
						pack.setSmallPath(WallpaperPaths.getSmallImagePath(pack));
						pack.setBigPath(WallpaperPaths.getLiveZipPath(pack));
						pack.setVersion(version);

						// A missing icon_title falls back to the name attribute, which is also
						// stored as the version.
						if (title == null) {
							pack.setTitle(version);
						} else {
							pack.setTitle(title);
						}

					}
					if ("author".equals(parser.getName())) {
						String NS = parser.getNamespace();
						String author = parser.getAttributeValue(NS, "authorname");
						pack.setAuthor(author);
					}
					// The remaining tags mirror the writer: secretword/key goes to setUrl,
					// version/workversion to setDownloadUrl, capacity/worksize to setPreviewUrl
					// and lasttime/modification to setMd5.
					if ("secretword".equals(parser.getName())) {
						String NS = parser.getNamespace();
						String author = parser.getAttributeValue(NS, "key");
						pack.setUrl(author);
					}
					if ("integral".equals(parser.getName())) {
						String NS = parser.getNamespace();
						String s = parser.getAttributeValue(NS, "paypoint");
						if (s != null) {
							pack.setSize(Integer.parseInt(s));
						}

					}
					if ("version".equals(parser.getName())) {
						String NS = parser.getNamespace();
						String workversion = parser.getAttributeValue(NS, "workversion");
						pack.setDownloadUrl(workversion);
					}
					if ("capacity".equals(parser.getName())) {
						String NS = parser.getNamespace();
						String worksize = parser.getAttributeValue(NS, "worksize");
						pack.setPreviewUrl(worksize);
					}
					if ("lasttime".equals(parser.getName())) {
						String NS = parser.getNamespace();
						String worksize = parser.getAttributeValue(NS, "modification");
						pack.setMd5(worksize);
					}
					if ("download".equals(parser.getName())) {
						String NS = parser.getNamespace();
						String s = parser.getAttributeValue(NS, "time");
						if (s != null) {
							pack.setSortOrder(Integer.parseInt(s));
						}
					}
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs after the try block, so every returned object is marked DOWNLOADED, even after
		// a caught exception.
		pack.setState(DownloadState.DOWNLOADED);
		return pack;
	}

	/**
	 * Uses the same attribute mapping as parseWallpapers. At each pack end the new object may be
	 * replaced by an existing one with the same id: first from the selected list, then, when
	 * findWallpaperInGroup returns null, from its group's cached list. Callers therefore get
	 * shared objects whose state other code may change.
	 */
	public static ArrayList parseWallpapersWithState(InputStream is) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		ArrayList list = new ArrayList();
		try {
			parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			WallpaperInfo currentWallpaper = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					if ("pack".equals(parser.getName())) {
						currentWallpaper = new WallpaperInfo();
						String NS = parser.getNamespace();
						currentWallpaper.setId(parser.getAttributeValue(NS, "id"));
						currentWallpaper.setGroupId(parser.getAttributeValue(NS, "classId"));
						currentWallpaper.setAuthor(parser.getAttributeValue(NS, "userName"));
						currentWallpaper.setTitle(parser.getAttributeValue(NS, "name"));
						currentWallpaper.setVersion(parser.getAttributeValue(NS, "name"));
						currentWallpaper.setDownloadUrl(parser.getAttributeValue(NS, "version"));
						currentWallpaper.setMd5(parser.getAttributeValue(NS, "updatetime"));
						currentWallpaper.setSmallImageUrl(parser.getAttributeValue(NS, "samallimgpath"));

						currentWallpaper.setZipPath(parser.getAttributeValue(NS, "imgspath"));
						currentWallpaper.setSourceUrl(parser.getAttributeValue(NS, "zippath"));
						currentWallpaper.setPreviewUrl(parser.getAttributeValue(NS, "zipsize"));
						String points = parser.getAttributeValue(NS, "pointspay");// 量子兑换的积分数
						if (points != null) {
							currentWallpaper.setSize(Integer.parseInt(points));
						}
						String rated = parser.getAttributeValue(NS, "rated");

						String url = parser.getAttributeValue(NS, "zipName");
						url = url.substring(0, url.length() - 4);
						currentWallpaper.setUrl(url);

						String s = parser.getAttributeValue(NS, "download");// 下载次数
						if (s != null) {
							currentWallpaper.setSortOrder(Integer.parseInt(s));
						}
						String p = parser.getAttributeValue(NS, "bgType");
						if (p != null) {
							currentWallpaper.setProgress(Integer.parseInt(p));
						}

						currentWallpaper.setSmallPath(WallpaperPaths.getSmallImagePath(currentWallpaper));
						currentWallpaper.setDescriptionPath(WallpaperPaths.getLiveWallpaperBigPath(currentWallpaper));
						currentWallpaper.setBigPath(WallpaperPaths.getLiveZipPath(currentWallpaper));

						File file = new File(WallpaperPaths.getLiveZipPath(currentWallpaper));
						if (file.exists())
							currentWallpaper.setState(DownloadState.DOWNLOADED);
						else
							currentWallpaper.setState(DownloadState.UNDOWNLOADED);

					}
					break;
				case XmlPullParser.END_TAG:
					// 只在pack结束时查找缓存：其他结束标签（如空页的根标签）之前可能还没有pack
					if (!"pack".equals(parser.getName())) {
						break;
					}
					// The loop locks the list returned by getSelectedWallpapers, so it excludes
					// only writers that lock the same object.
					synchronized (WallpaperCache.getInstance().getSelectedWallpapers()) {
						ArrayList selectedWallpapers = WallpaperCache.getInstance().getSelectedWallpapers();
						for (int index = 0; index < selectedWallpapers.size(); index++) {
							WallpaperInfo selectedPack = (WallpaperInfo) selectedWallpapers.get(index);
							if (selectedPack.getId().equals(currentWallpaper.getId())) {
								currentWallpaper = selectedPack;
								break;
							}
						}
					}
					// 检查缓存
					WallpaperGroup pg = WallpaperCache.getInstance().findGroup(currentWallpaper.getGroupId());
					// An unknown groupId gives a null group, which is passed on as is; the pg !=
					// null check below then skips the scan of the group list.
					WallpaperInfo cp = WallpaperCache.getInstance().findWallpaperInGroup(pg, currentWallpaper.getId());
					if (cp == null) {
						pg = WallpaperCache.getInstance().findGroup(currentWallpaper.getGroupId());
						if (pg != null) {
							// Locks the group object returned by a new findGroup call, scans that
							// group's list by id, and takes the first match.
							synchronized (WallpaperCache.getInstance().findGroup(currentWallpaper.getGroupId())) {
								ArrayList groupWallpapers = WallpaperCache.getInstance().getGroupList(
										WallpaperCache.getInstance().findGroup(currentWallpaper.getGroupId()));
								for (int index = 0; index < groupWallpapers.size(); index++) {
									WallpaperInfo groupWallpaper = (WallpaperInfo) groupWallpapers.get(index);
									if (groupWallpaper.getId().equals(currentWallpaper.getId())) {
										currentWallpaper = groupWallpaper;
										break;
									}
								}
							}
						}
					}

					if ("pack".equals(parser.getName())) {
						list.add(currentWallpaper);
					}
					break;
				}

				eventType = parser.next();
			}
			return list;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Status 0 marks the wallpaper DOWNLOADED and copies the image at its description path to the
	 * resource big-image path. It then points the description path there, writes the description
	 * XML, broadcasts completion and queues the wallpaper in the cache. Any other status only
	 * broadcasts the error with the id.
	 */
	@Override
	public final void onStreamReady(int status, DownloadRequest request, InputStream is) {
		if (status == 0) {
			WallpaperInfo wallpaper = (WallpaperInfo) request.key;
			// The state is set before any file work, so it stays DOWNLOADED even when the copy
			// below hits FileNotFoundException, and in that case nothing is broadcast.
			wallpaper.setState(DownloadState.DOWNLOADED);

			String deviceImagePath = wallpaper.getDescriptionPath();

			BufferedInputStream bis;
			try {
				bis = new BufferedInputStream(new FileInputStream(deviceImagePath));
				// bis字节流放进sdpath
				String sdPath = WallpaperPaths.getResBigImagePath(wallpaper);
				// The target directory is the path with "big.jpg" removed, so /x/res/big.jpg gives
				// /x/res/.
				ZipExtractor.writeStream(sdPath.replace("big.jpg", ""), sdPath, bis);
				wallpaper.setDescriptionPath(WallpaperPaths.getResBigImagePath(wallpaper));
				// 写入XML文件

				String filePath = WallpaperPaths.getDescriptionPath(wallpaper);

				File f = new File(filePath);
				// Parent directories are created first so that createNewFile and FileOutputStream
				// can open the file.
				f.getParentFile().mkdirs();
				try {
					f.createNewFile();
					XmlSerializer ser = Xml.newSerializer();
					FileOutputStream fos = new FileOutputStream(filePath, false);
					ser.setOutput(fos, "utf-8");

					// The sub root's children mirror the tags parseWallpaper reads. Numbers are
					// written with String.valueOf, so the Integer.parseInt calls there can read
					// them back.
					ser.startDocument("utf-8", true);
					ser.startTag(null, "sub");

					ser.startTag(null, "prjocet");
					ser.attribute(null, "name", wallpaper.getVersion());
					ser.attribute(null, "icon_title", wallpaper.getTitle());
					ser.endTag(null, "prjocet");

					ser.startTag(null, "author");
					ser.attribute(null, "authorname", wallpaper.getAuthor());
					ser.endTag(null, "author");

					ser.startTag(null, "secretword");
					ser.attribute(null, "key", wallpaper.getUrl());
					ser.endTag(null, "secretword");

					ser.startTag(null, "integral");
					String size = String.valueOf(wallpaper.getSize());
					ser.attribute(null, "paypoint", size);
					ser.endTag(null, "integral");

					ser.startTag(null, "version");
					ser.attribute(null, "workversion", wallpaper.getDownloadUrl());
					ser.endTag(null, "version");

					ser.startTag(null, "capacity");
					ser.attribute(null, "worksize", wallpaper.getPreviewUrl());
					ser.endTag(null, "capacity");

					ser.startTag(null, "lasttime");
					ser.attribute(null, "modification", wallpaper.getMd5());
					ser.endTag(null, "lasttime");

					ser.startTag(null, "download");
					String download = String.valueOf(wallpaper.getSortOrder());
					ser.attribute(null, "time", download);
					ser.endTag(null, "download");

					// bgstyle/stylechange holds the progress value, which parseWallpaper does not
					// read back.
					ser.startTag(null, "bgstyle");
					String bgstyle = String.valueOf(wallpaper.getProgress());
					ser.attribute(null, "stylechange", bgstyle);
					ser.endTag(null, "bgstyle");

					ser.endTag(null, "sub");
					ser.endDocument();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// This runs whether or not the description file was written, because the inner
				// catch handles any IOException from it.
				manager.sendBroadcast("lf.wallpaper.l_wallpaper_bitmap_loaded", wallpaper.getId(), null);

				WallpaperCache.getInstance().addToQueueIfAbsent(wallpaper);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		} else {
			manager.sendBroadcast("lf.wallpaper.l_err_wallpaper_bitmap_loaded", ((WallpaperInfo) request.key).getId(), null);
		}
	}

	@Override
	public final void onStart(DownloadRequest request) {
		// The wallpaper is marked DOWNLOADING before the broadcast, so a receiver that reads the
		// shared object sees the new state.
		WallpaperInfo w = ((WallpaperInfo) request.key);
		w.setState(DownloadState.DOWNLOADING);
		manager.sendBroadcast("lf.wallpaper.l_wallpaper_bitmap_load_start", w.getId(), null);
	}

	@Override
	public final void onProgress(DownloadRequest request, int progress) {
		// Progress goes out as a decimal string in the value extra, so 42 becomes "42", with the
		// wallpaper id in id.
		WallpaperInfo wallpaper = (WallpaperInfo) request.key;
		manager.sendBroadcast("lf.wallpaper.l_wallpaper_bitmap_load_progress", wallpaper.getId(), "" + progress);
	}

}
