/*
 * Works out which app packages to hide from the share panel for one entity: a plain-text share
 * without a URL excludes one fixed package.
 */
package app.share.panel.task;

import android.text.TextUtils;

import com.uc.base.share.bean.ShareEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * Desc: 分享过滤
 */
public class ShareFilter {
	public final Set<String> excludedPackages;

	public ShareFilter(ShareEntity entity) {
		excludedPackages = new HashSet<>();
		if ("text/plain".equals(entity.shareType) && TextUtils.isEmpty(entity.url)) {
			excludedPackages.add("com.facebook.katana");
		}
	}
}
