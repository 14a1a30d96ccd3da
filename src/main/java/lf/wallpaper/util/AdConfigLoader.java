/*
 * Builds an ad configuration by trying three remote sources in a fixed order and returning the
 * first non-null result. The primary address puts four static fields of x into its query string,
 * and its response is passed to i.a, while both backup addresses go through i.b. Each failed
 * attempt calls m.c before the next source is tried. Null comes back only when all three fail.
 */
package lf.wallpaper.util;

import android.content.Context;

import com.fentalix.ad.wrapper.c;
import com.fentalix.ad.wrapper.m;
import com.fentalix.ad.wrapper.p;
import com.fentalix.ad.wrapper.x;

public class AdConfigLoader {

	private Context context;
	private c adSdk;

	public AdConfigLoader() {

	}

	/**
	 * Only this constructor stores the context and creates adSdk; the no-arg constructor leaves
	 * both null.
	 */
	public AdConfigLoader(Context context) {
		this.context = context;
		adSdk = new c();
	}

	/**
	 * 获取广告配置信息，按主方案、备用方案1、备用方案2的优先级获取广告配置信息。
	 * 
	 * @return 广告配置信息对象
	 */
	public com.fentalix.ad.wrapper.j loadAdConfig() {
		com.fentalix.ad.wrapper.j adInfo = null;

		// 合成服务器网址
		String strAdConfigNetwork = "http://adserver.example/adXml.mobi?appId=" + x.a + "&marketId=" + x.b
				+ "&mobileId=" + x.c + "&version=" + x.d;
		if (strAdConfigNetwork == null) {
			m.b(this, "合成服务器网址出错，请检查AndroidManifest.xml中的广告串号和渠道配置");
			return adInfo;
		}

		m.a(this, "从服务器获取广告配置参数，网址如下：");
		m.a(this, strAdConfigNetwork);

		// 获取主方案
		adInfo = com.fentalix.ad.wrapper.i.a(p
				.a(strAdConfigNetwork));
		if (adInfo != null) {
			return adInfo;
		} else {
			m.c(this, "服务器内容有误");
		}

		// 获取备用方案1
		m.a(this, "使用备用方案1，网址如下：");
		String accessUrl = "http://backup1.example/ad/AdvertisingControl.xml";
		m.a(this, accessUrl);
		adInfo = com.fentalix.ad.wrapper.i.b(p
				.a(accessUrl));
		if (adInfo != null) {
			return adInfo;
		} else {
			m.c(this, "备用方案1有误");
		}

		// 获取备用方案2
		m.a(this, "使用备用方案2，网址如下：");
		accessUrl = "http://backup2.example/xml/AdvertisingControl.xml";
		m.a(this, accessUrl);
		adInfo = com.fentalix.ad.wrapper.i.b(p
				.a(accessUrl));
		if (adInfo != null) {
			return adInfo;
		} else {
			m.c(this, "备用方案2有误");
		}

		return adInfo;
	}
}
