/*
 * Looks up resource ids by name at run time through reflection on the app's generated R classes.
 * On first use, each public getter loads the nested class named from the context's package name
 * plus a suffix such as "R$layout". It keeps that class in a static field and hands it to
 * findResource, which reads the static int field of that name. For package "com.x", getLayout(ctx,
 * "main") loads com.x.R$layout and returns the value of its field main.
 */
package app.wallpaper;

import android.content.Context;

public final class ResIds {
	/**
	 * Cached R$id class. It stays null while Class.forName fails, so every later getId call tries
	 * the load again.
	 */
	private static Class idClass = null;
	private static Class drawableClass = null;
	private static Class layoutClass = null;
	private static Class styleClass = null;
	private static Class stringClass = null;
	private static Class colorClass = null;
	private static Class xmlClass = null;

	public static int getId(Context context, String resName) {
		if (idClass == null) {
			try {
				idClass = Class.forName(context.getPackageName() + ".R$id");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return findResource(idClass, resName);
	}

	/**
	 * Reads the named static int through reflection; the argument to getInt is ignored for a
	 * static field. A missing or non-int field yields -1 instead of an exception, but a class that
	 * never loaded throws IllegalArgumentException.
	 */
	private static int findResource(Class resClass, String resName) {
		if (resClass == null) {
			throw new IllegalArgumentException(
					"ResClass is not initialized.");
		}
		try {
			return resClass.getField(resName).getInt(resName);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static int getDrawable(Context context, String drawableName) {
		if (drawableClass == null) {
			try {
				drawableClass = Class.forName(context.getPackageName()
						+ ".R$drawable");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return findResource(drawableClass, drawableName);
	}

	public static int getLayout(Context context, String layoutName) {
		if (layoutClass == null) {
			try {
				layoutClass = Class.forName(context.getPackageName()
						+ ".R$layout");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return findResource(layoutClass, layoutName);
	}

	public static int getStyle(Context context, String styleName) {
		if (styleClass == null) {
			try {
				styleClass = Class.forName(context.getPackageName() + ".R$style");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return findResource(styleClass, styleName);
	}

	public static int getString(Context context, String stringName) {
		if (stringClass == null) {
			try {
				stringClass = Class.forName(context.getPackageName() + ".R$string");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return findResource(stringClass, stringName);
	}

	public static int getColor(Context context, String colorName) {
		if (colorClass == null) {
			try {
				colorClass = Class.forName(context.getPackageName() + ".R$color");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return findResource(colorClass, colorName);
	}

	public static int getXml(Context context, String xmlName) {
		if (xmlClass == null) {
			try {
				xmlClass = Class.forName(context.getPackageName() + ".R$xml");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return findResource(xmlClass, xmlName);
	}

}
