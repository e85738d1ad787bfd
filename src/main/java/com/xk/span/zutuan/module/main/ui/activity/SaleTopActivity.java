/*
 * Hosts a SaleTopFragment in a plain container. onCreate sets the layout and commits the fragment
 * synchronously, and start opens the page from any kind of context.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.module.main.ui.fragment.SaleTopFragment;

public class SaleTopActivity extends BaseActivity {

	private SaleTopFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_top);
		setupFragment();
	}

	private void setupFragment() {
		fragment = SaleTopFragment.newInstance();
		// commitNowAllowingStateLoss attaches the fragment before onCreate returns and does not
		// throw if state was already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_contain, fragment).commitNowAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// intentionally empty: super is not called, so fragment state is not saved
	}

	/**
	 * Start Activity
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, SaleTopActivity.class);
		if (!(context instanceof Activity)) {
			// addFlags keeps any flags already on the intent; a context that is not an Activity
			// needs a new task to launch into.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
