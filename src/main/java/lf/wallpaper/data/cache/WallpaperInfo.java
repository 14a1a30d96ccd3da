/*
 * Mutable record of one wallpaper. It holds the server data (urls, md5, version, size, author,
 * title), local paths (small, big, description, zip), download state and progress, a checked flag,
 * a group id and a sort order. Equality and hashing use only the id, so list lookups such as
 * contains or remove treat two objects with the same id as one wallpaper regardless of their other
 * fields.
 */
package lf.wallpaper.data.cache;

public final class WallpaperInfo {
    private String author;
    private String bigPath;
    /**
     * Starts false and is changed only through setChecked.
     */
    private boolean checked = false;
    /**
     * removeFromQueue sets this to the cache big-image path.
     */
    private String descriptionPath;
    private String downloadUrl;
    private String groupId;
    private String id;
    private String md5;
    private String previewUrl;
    /**
     * Stored as given; setProgress does no range check.
     */
    private int progress;
    private String smallImageUrl;
    private String smallPath;
    /**
     * Null until setState is called; no default state is assigned.
     */
    private DownloadState state;
    private int size;
    private String sourceUrl;
    private String title;
    private String url;
    private String version;
    private String zipPath;
    private int sortOrder;

    public final String getTitle() {
        return this.title;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setState(DownloadState state) {
        this.state = state;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getId() {
        return this.id;
    }

    public final void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setMd5(String md5) {
        this.md5 = md5;
    }

    public final String getPreviewUrl() {
        return this.previewUrl;
    }

    public final void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public final DownloadState getState() {
        return this.state;
    }

    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    public final String getSmallImageUrl() {
        return this.smallImageUrl;
    }

    public final void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public final String getZipPath() {
        return this.zipPath;
    }

    public final void setDescriptionPath(String descriptionPath) {
        this.descriptionPath = descriptionPath;
    }

    public final String getBigPath() {
        return this.bigPath;
    }

    public final String getSmallPath() {
        return this.smallPath;
    }

    public final String getDescriptionPath() {
        return this.descriptionPath;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * A null or non-WallpaperInfo argument gives false. For another WallpaperInfo, this object's
     * id must be non-null, or the comparison throws NullPointerException; the other object's id
     * may be null.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof WallpaperInfo) {
            WallpaperInfo other = (WallpaperInfo) obj;
            if (this.id.equals(other.id)) {
                equal = true;
            }
        }
        return equal;
    }

    /**
     * From the id alone, as equals is.
     */
    @Override
    public final int hashCode() {
        return this.id == null ? 0 : this.id.hashCode();
    }
}
