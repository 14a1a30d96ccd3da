/*
 * Manages feedback questions and a secret check for wallpaper entries. Instances load questions
 * into a QuestionList and restore each question's submitted flag from a private preferences file.
 * Reporting a question sends an analytics event and saves that flag under the question's
 * description. The static verifySecret takes a wallpaper URL and splits it at its first
 * underscore. It DES-decrypts the part after it, keyed by the part before it, and compares one
 * field of the plaintext with the key attribute of a secretword element in an XML file.
 */
package lf.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.feedback.model.Question;
import lf.wallpaper.feedback.model.QuestionList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 反馈管理类
 *
 */
public class FeedbackManager {
	private QuestionList itemStore;
	private SharedPreferences prefs;

	public FeedbackManager() {

	}

	/**
	 * Only this constructor sets up itemStore and prefs; after the no-arg constructor, every
	 * instance method throws NullPointerException.
	 */
	public FeedbackManager(Context context) {
		itemStore = new QuestionList();
		prefs = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
	}

	/**
	 * 读取密钥
	 * @param file
	 * @return
	 */
	private static String readSecretKey(File file) {
		// Scans the whole document and returns the key attribute of the last secretword start tag.
		// It returns null if there is no such tag or the file can't be read or parsed.
		String res = null;
		FileInputStream localFileInputStream = null;
		try {
			localFileInputStream = new FileInputStream(file);
			XmlPullParser localXmlPullParser = Xml.newPullParser();
			try {
				localXmlPullParser.setInput(localFileInputStream, "utf-8");
				int i = localXmlPullParser.getEventType();
				// Event 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG.
				while (i != 1) {
					switch (i) {
					default:
						break;
					case 2:
						String str3 = localXmlPullParser.getName();
						if ("secretword".equals(str3)) {
							String localNamespace = localXmlPullParser
									.getNamespace();
							res = localXmlPullParser.getAttributeValue(
									localNamespace, "key");
						}
						break;
					}
					i = localXmlPullParser.next();
				}
			} catch (XmlPullParserException localXmlPullParserException) {
				localXmlPullParserException.printStackTrace();
			}
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return res;
	}

	/**
	 * 验证是否有效访问
	 * 
	 * @param localWallpaperInfo
	 * @return boolean
	 */
	public static boolean verifySecret(WallpaperInfo localWallpaperInfo,
			String pkgName) {
		try {
			String str1 = localWallpaperInfo.getUrl();
			// Text before the first underscore is the key and text after it is the hex ciphertext.
			// Without an underscore, indexOf gives -1 and substring throws, which the catch turns
			// into false.
			int i = str1.indexOf("_");
			String str2 = str1.substring(0, i);
			String str3 = str1.substring(i + 1);
			byte[] arrayOfByte1 = str2.getBytes();
			// DES needs exactly 8 key bytes, so shorter text is zero-padded and longer text
			// truncated, e.g. "abc" yields a, b, c and five zero bytes.
			byte[] arrayOfByte2 = new byte[8];
			for (int j = 0; (j < arrayOfByte1.length)
					&& (j < arrayOfByte2.length); ++j) {
				arrayOfByte2[j] = arrayOfByte1[j];
			}
			SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte2,
					"DES");
			Cipher localCipher = Cipher.getInstance("DES");
			// Mode 2 is Cipher.DECRYPT_MODE.
			localCipher.init(2, localSecretKeySpec);
			byte[] arrayOfByte3 = localCipher.doFinal(hexToBytes(str3));
			// The compared value is the second underscore-separated field of the plaintext; fewer
			// than two fields throws, and the method returns false.
			String str4 = new String(arrayOfByte3).split("_")[1];
			String str5 = new StringBuilder(String.valueOf(pkgName)).append(
					"/secret.xml").toString();
			File localFile = new File(str5);
			String str6;
			// The string "404" marks a missing secret.xml; the pkgName argument is used as the
			// directory holding it.
			if (!localFile.exists()) {
				str6 = "404";
			} else {
				// 读取密钥
				str6 = readSecretKey(localFile);
			}
			if ((str4 == null) && ("404".equals(str6))) {
				return true;
			}
			// When the file is missing, any non-null field is rejected here.
			if ("404".equals(str6)) {
				return false;
			}
			// Otherwise both values must be equal, and a file without a key attribute gives null,
			// which never matches a non-null field.
			if (((str4 == null) || (!(str4.equals(str6))))
					&& (str4 != null || str6 != null))
				return false;
			return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	private static byte[] hexToBytes( String hexString) {
		int i = 0;
		// Each pair of hex characters becomes one byte, e.g. "0aff" gives {0x0a, (byte) 0xff}; an
		// odd length makes the last two-character read throw.
		byte[] source = hexString.getBytes();
		int len = source.length;
		byte[] dest = new byte[len / 2];
		while (i < len) {
			String temp = new String(source, i, 2);
			int value = Integer.parseInt(temp, 16);
			dest[i / 2] = (byte) value;
			i += 2;
		}
		return dest;
	}

	public ArrayList getItems() {
		return itemStore.getQuestions();
	}

	/**
	 * Passes a fresh list to e.a and installs that same list as the current questions. It then
	 * restores submitted flags, so flags saved by reportItem survive reloads.
	 */
	public QuestionList loadItems(Context context) {
		ArrayList questions = new ArrayList();

		com.fentalix.ad.wrapper.e.a(context, questions);
		itemStore.setQuestions(questions);
		restoreItemStates();

		return itemStore;
	}

	public boolean reportItem(Activity activity, Question question) {
		// -1 means no option is selected, so nothing is reported or saved.
		if (-1 == question.getSelected())
			return false;

		TCAgent.onEvent(activity, question.getDescription(),
				String.valueOf(question.getSelected()));

		question.setSubmitted(true);
		// commit writes synchronously. The flag is keyed by description, so questions that share a
		// description also share one flag.
		prefs.edit()
				.putBoolean(question.getDescription(), true)
				.commit();

		return true;
	}

	public void restoreItemStates() {
		for (int i = 0; i < itemStore.getQuestions().size(); ++i) {
			Question question = (Question) itemStore.getQuestions().get(i);
			String description = question.getDescription();
			// Descriptions that were never reported default to not submitted.
			question.setSubmitted(prefs.getBoolean(description, false));
		}
	}
}
