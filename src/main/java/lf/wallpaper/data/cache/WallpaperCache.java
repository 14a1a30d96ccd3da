/*
 * Keeps in-memory lists of wallpapers in one lazily created shared instance. addWallpaper puts an
 * item into both the full list and the download queue. addCached and addSelected try to reuse the
 * object already stored for that id: they look in the other list, then in the wallpaper's group,
 * then in the queue. All matching is by id string, while groups are looked up in groupMap by
 * object identity. Some methods lock a single list or group object and others take no lock. reset
 * empties every list and drops the instance, so the next getInstance builds a new one.
 */
package lf.wallpaper.data.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.wallpaper.loader.WallpaperPaths;

/**
 * 单例，维护以下列表：
 *  1所有列表 wallpapers
 *  2已缓存   cachedWallpapers
 *  3已设置   selectedWallpapers
 *  4所有分组 groups groupMap
 *  5下载队列 downloadQueue
 */
public final class WallpaperCache {
    /**
     * Null until the first getInstance call, and null again after reset.
     */
    private static WallpaperCache instance = null;
    private ArrayList wallpapers = new ArrayList();
    private ArrayList cachedWallpapers = new ArrayList();
    private ArrayList selectedWallpapers = new ArrayList();
    private ArrayList groups = new ArrayList();
    /**
     * WallpaperGroup does not override equals or hashCode, so keys match by identity. The group
     * object returned by findGroup must be used as the key; a new group object with the same id
     * maps to a different list.
     */
    private HashMap groupMap = new HashMap();
    /**
     * addWallpaper appends without a duplicate check, while addToQueueIfAbsent skips ids already
     * queued.
     */
    private ArrayList downloadQueue = new ArrayList();

    private WallpaperCache() {
    }

    public static WallpaperCache getInstance() {
        if (null == instance) {
            instance = new WallpaperCache();
        }
        return instance;
    }

    /**
     * Linear scan that returns the first entry with this id, or null. Every entry must have a
     * non-null id, since getId().equals is called on each.
     */
    private WallpaperInfo findSelectedByName(String name) {
        Iterator it = this.selectedWallpapers.iterator();
        WallpaperInfo info;
        do {
            if (!it.hasNext()) {
                return null;
            }
            info = (WallpaperInfo) it.next();
        } while (!info.getId().equals(name));
        return info;
    }

    private WallpaperInfo findCachedByName(String name) {
        Iterator it = this.cachedWallpapers.iterator();
        WallpaperInfo info;
        do {
            if (!it.hasNext()) {
                return null;
            }
            info = (WallpaperInfo) it.next();
        } while (!info.getId().equals(name));
        return info;
    }

    /**
     * A null name returns null without scanning.
     */
    private WallpaperInfo findInQueue(String name) {
        if (name != null) {
            for (int i = 0; i < this.downloadQueue.size(); i++) {
                if (name.equals(((WallpaperInfo) this.downloadQueue.get(i)).getId())) {
                    return (WallpaperInfo) this.downloadQueue.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Puts the given object in place of the first queued entry with the same id and does nothing
     * if there is none. It locks the queue, which the add methods already hold; that is allowed
     * because Java monitors are reentrant.
     */
    private void replaceInQueue(WallpaperInfo info) {
        synchronized (this.downloadQueue) {
            for (int i = 0; i < this.downloadQueue.size(); i++) {
                if (info.getId().equals(((WallpaperInfo) this.downloadQueue.get(i)).getId())) {
                    this.downloadQueue.set(i, info);
                    return;
                }
            }
        }
    }

    /**
     * groupId must not be null. Returns the first group whose id matches, or null.
     */
    public final WallpaperGroup findGroup(String groupId) {
        for (int i = 0; i < this.groups.size(); i++) {
            if (groupId.equals(((WallpaperGroup) this.groups.get(i)).getId())) {
                return (WallpaperGroup) this.groups.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null both when the group has no list in groupMap and when no wallpaper in its list
     * has this id.
     */
    public final WallpaperInfo findWallpaperInGroup(WallpaperGroup group, String wallpaperId) {
        if (this.groupMap.get(group) != null) {
            Iterator it = ((ArrayList) this.groupMap.get(group)).iterator();
            WallpaperInfo info;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                info = (WallpaperInfo) it.next();
            } while (!info.getId().equals(wallpaperId));
            return info;
        }
        return null;
    }

    public final void addGroup(WallpaperGroup group) {
        this.groups.add(group);
    }

    public final void addWallpaperToGroup(WallpaperGroup group, WallpaperInfo info) {
        ArrayList list = getGroupList(group);
        list.add(info);
        this.groupMap.put(group, list);
    }

    /**
     * Example with a new object whose id is "7". If cachedWallpapers holds an id-"7" object, that
     * object is used. If it is not yet selected and its group is known, the group's id-"7" object
     * is used instead. Then, if the queue holds id "7", that entry is replaced by the passed
     * object and that object becomes the result. The final add runs even if id "7" is already
     * selected, so calling this twice lists it twice.
     */
    public final void addSelected(WallpaperInfo wallpaper) {
        WallpaperInfo existing;
        ArrayList cachedList = cachedWallpapers;
        synchronized (cachedList) {
            existing = wallpaper;
            for (Iterator iterator = cachedWallpapers
                    .iterator(); iterator.hasNext(); ) {

                WallpaperInfo cached = (WallpaperInfo) iterator
                        .next();
                if (!cached.getId().equals(wallpaper.getId()))
                    continue;

                existing = cached;
                break;

            }
        }

        WallpaperGroup group;
        WallpaperInfo result;
        // The group search is skipped when the id is already selected or when its group id matches
        // no known group.
        if (findSelectedByName(existing.getId()) != null
                || findGroup(existing.getGroupId()) == null) {

            result = existing;
        } else {
            group = findGroup(existing.getGroupId());
            // The group object is locked while its list is iterated.
            synchronized (group) {
                result = existing;
                for (Iterator groupIterator = getGroupList(group).iterator(); groupIterator
                        .hasNext(); ) {

                    WallpaperInfo grouped = (WallpaperInfo) groupIterator
                            .next();
                    if (!grouped.getId().equals(
                            wallpaper.getId()))
                        continue;

                    result = grouped;
                    break;

                }
            }
        }

        // The queue step runs only when the id is not already selected. It looks up and replaces
        // by the argument's id, so the result ends up as the passed object itself.
        if (findSelectedByName(result.getId()) == null) {
            ArrayList queue = downloadQueue;
            synchronized (queue) {
                if (findInQueue(wallpaper.getId()) != null) {
                    replaceInQueue(wallpaper);
                    result = findInQueue(wallpaper.getId());

                }
            }
        }

        this.selectedWallpapers.add(result);

    }

    public final ArrayList getGroups() {
        return this.groups;
    }

    /**
     * Looking up an unknown group creates and stores an empty list, so even a read adds a map
     * entry.
     */
    public final ArrayList getGroupList(WallpaperGroup group) {
        if (this.groupMap.get(group) == null) {
            this.groupMap.put(group, new ArrayList());
        }
        return (ArrayList) this.groupMap.get(group);
    }

    /**
     * Mirrors addSelected with the lists swapped: it looks in selectedWallpapers first, then the
     * group, then the queue, and appends to cachedWallpapers even if the id is already cached.
     */
    public final void addCached(WallpaperInfo wallpaper) {
        WallpaperInfo existing;
        ArrayList selectedList = selectedWallpapers;
        synchronized (selectedList) {
            existing = wallpaper;
            for (Iterator iterator = selectedWallpapers
                    .iterator(); iterator.hasNext(); ) {

                WallpaperInfo selected = (WallpaperInfo) iterator
                        .next();
                if (!selected.getId().equals(wallpaper.getId()))
                    continue;

                existing = selected;
                break;

            }
        }

        WallpaperInfo result;
        WallpaperGroup group;
        if (findCachedByName(existing.getId()) != null
                || findGroup(existing.getGroupId()) == null) {

            result = existing;
        } else {
            group = findGroup(existing.getGroupId());
            synchronized (group) {
                result = existing;
                for (Iterator groupIterator = getGroupList(group).iterator(); groupIterator
                        .hasNext(); ) {

                    WallpaperInfo grouped = (WallpaperInfo) groupIterator
                            .next();
                    if (!grouped.getId().equals(
                            wallpaper.getId()))
                        continue;

                    result = grouped;
                    break;

                }

            }

        }
        if (findCachedByName(result.getId()) == null) {
            ArrayList queue = downloadQueue;
            synchronized (queue) {
                if (findInQueue(wallpaper.getId()) != null) {
                    replaceInQueue(wallpaper);
                    result = findInQueue(wallpaper.getId());
                }
            }
        }
        this.cachedWallpapers.add(result);
    }

    public final ArrayList getSelectedWallpapers() {
        return this.selectedWallpapers;
    }

    /**
     * The same object goes into both lists, with no duplicate check.
     */
    public final void addWallpaper(WallpaperInfo info) {
        this.wallpapers.add(info);
        this.downloadQueue.add(info);
    }

    public final ArrayList getCachedWallpapers() {
        return this.cachedWallpapers;
    }

    /**
     * Checks by id, not by object, so a different object with a queued id is not added.
     */
    public final void addToQueueIfAbsent(WallpaperInfo info) {
        for (int i = 0; i < this.downloadQueue.size(); i++) {
            if (info.getId().equals(((WallpaperInfo) this.downloadQueue.get(i)).getId())) {
                return;
            }
        }
        this.downloadQueue.add(info);
    }

    public final ArrayList getWallpapers() {
        return this.wallpapers;
    }

    /**
     * Each queued item with the same id is marked undownloaded and gets its small and big preview
     * paths reset to the cache before it leaves the queue.
     */
    public final void removeFromQueue(WallpaperInfo info) {
        // A null argument is ignored. After each removal, i steps back so the element that shifted
        // into slot i is checked. With the queue [A7, B7, C3] and id 7, A7 is removed, B7 moves to
        // slot 0 and is removed, and C3 is kept.
        if (info != null) {
            for (int i = 0; i < this.downloadQueue.size(); i++) {
                if (((WallpaperInfo) this.downloadQueue.get(i)).getId().equals(info.getId())) {
                    ((WallpaperInfo) this.downloadQueue.get(i)).setState(lf.wallpaper.data.cache.DownloadState.UNDOWNLOADED);
                    ((WallpaperInfo) this.downloadQueue.get(i)).setSmallPath(WallpaperPaths.getSmallImagePath(info));
                    ((WallpaperInfo) this.downloadQueue.get(i)).setDescriptionPath(WallpaperPaths.getLiveWallpaperBigPath(info));
                    this.downloadQueue.remove(i);
                    i--;
                }

            }
        }
    }

    public final ArrayList getDownloadQueue() {
        return this.downloadQueue;
    }

    /**
     * 重置每个字段
     */
    public final void reset() {
        // Each group list is cleared before the map is dropped, so any list a caller got from
        // getGroupList is seen empty afterwards.
        this.groups.clear();
        Set set = this.groupMap.entrySet();
        Iterator iterator = set.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            ArrayList list = (ArrayList) entry.getValue();
            if (list != null) {
                list.clear();
            }
        } while (true);
        this.groupMap.clear();
        this.downloadQueue.clear();
        this.cachedWallpapers.clear();
        this.selectedWallpapers.clear();
        this.wallpapers.clear();
        // The next getInstance builds a new cache. Code that still holds the old instance sees
        // only its emptied lists.
        instance = null;
    }
}
