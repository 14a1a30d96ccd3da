/*
 * Holds a group's id and name. It does not override equals or hashCode, so as a WallpaperCache map
 * key it compares by identity.
 */
package lf.wallpaper.data.cache;

public final class WallpaperGroup {

    private String id;
    private String name;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
