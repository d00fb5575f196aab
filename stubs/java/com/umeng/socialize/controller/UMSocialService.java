/*
 * Stand-in for the Umeng social share SDK, which cannot be had here: a plain share panel that
 * lists the configured platforms and runs a custom platform's own click listener.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * The media is dropped here; in Umeng it becomes the content that is shared.
	 */
	public void setShareMedia(UMediaObject media) {
	}

	/** Shows the configured platforms; a custom platform runs its own listener. */
	public void openShare(final Activity activity, boolean forceOpen) {
		final List<Object> entries = new ArrayList<Object>(config.platforms);
		entries.addAll(config.customPlatforms.values());
		String[] names = new String[entries.size()];
		for (int i = 0; i < names.length; i++) {
			Object entry = entries.get(i);
			names[i] = entry instanceof SHARE_MEDIA ? ((SHARE_MEDIA) entry).showWord : ((CustomPlatform) entry).showWord;
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Object entry = entries.get(which);
				if (entry instanceof CustomPlatform) {
					((CustomPlatform) entry).mClickListener.onClick(activity, new SocializeEntity(), null);
				} else {
					Toast.makeText(activity, ((SHARE_MEDIA) entry).showWord + "分享不可用", Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
	}
}
