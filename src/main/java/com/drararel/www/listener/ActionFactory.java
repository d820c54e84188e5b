package com.drararel.www.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drararel.www.activity.PersonalProfileActivity;

/**
 * Makes the click listeners of a post's actions. Type 7 opens a user's profile with the bundle.
 */
public class ActionFactory {

	private final Activity activity;

	public ActionFactory(Activity activity) {
		this.activity = activity;
	}

	public View.OnClickListener create(final int type, final Bundle bundle) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 7) {
					activity.startActivity(new Intent(activity, PersonalProfileActivity.class).putExtras(bundle));
				}
			}
		};
	}
}
