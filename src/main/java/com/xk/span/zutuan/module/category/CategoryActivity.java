/*
 * Shows a category page. start packs category type, title type, order and filter into an intent,
 * and onCreate reads them back. setupContent then sets the title from the title type and hosts a
 * PdLiveFragment built from the same values. The fragment is marked for a pending refresh before
 * it is committed.
 */
package com.xk.span.zutuan.module.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.main.ui.fragment.PdLiveFragment;

public class CategoryActivity extends BaseActivity {
	/* extra key */
	private static final String EXTRA_CATEGORY_TYPE = "";
	private static final String EXTRA_TITLE_TYPE = "";

	private int categoryType;
	private int titleType;

	/**
	 * Read from the extras under literal keys and passed unchanged to the fragment, together with
	 * categoryType and titleType.
	 */
	private int order;
	private int filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place when the base onCreate runs.
		setNeedSetTranslucentStatus(true); // set status bar transparent
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_category);

		// Must run before setupContent, which reads every field this call fills; extras that are
		// missing leave their field at 0.
		readIntentExtras();

		setupContent();
	}

	/**
	 * read data from intent extras
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();

		categoryType = intent.getIntExtra(EXTRA_CATEGORY_TYPE, 0);
		titleType = intent.getIntExtra(EXTRA_TITLE_TYPE, 0);

		order = intent.getIntExtra("order", 0);
		filter = intent.getIntExtra("filter", 0);
	}

	/**
	 * set up content
	 */
	private void setupContent() {
		CommonTitle commonTitle = (CommonTitle) findViewById(R.id.common_title);
		// Only title types 1 to 8 reach a setTitleName call; any other value, including the
		// default 0, leaves the title as the layout defines it.
		switch (titleType) {
		case 1: {
			commonTitle.setTitleName("");
		}
			break;
		case 2: {
			commonTitle.setTitleName("");
		}
			break;
		case 3: {
			commonTitle.setTitleName("");
		}
			break;
		case 4: {
			commonTitle.setTitleName("");
		}
			break;
		case 5: {
			commonTitle.setTitleName("");
		}
			break;
		case 6: {
			commonTitle.setTitleName("");
		}
			break;
		case 7: {
			commonTitle.setTitleName("");
		}
			break;
		case 8: {
			commonTitle.setTitleName("");
		}
		default:
			break;
		}


		// The fragment gets the same five values the intent carried, plus a fixed name argument,
		// and it refreshes once it becomes active.
		PdLiveFragment liveFragment = PdLiveFragment.newInstance(categoryType,titleType, order, "", filter);
		liveFragment.setPendingRefresh(true);
		// commitNowAllowingStateLoss runs the replace synchronously, so the fragment is attached
		// before onCreate returns, and it does not throw if state was already saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_contain, liveFragment).commitNowAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// intentionally empty: super is not called, so fragment state is not saved
	}

	public static void start(Context context, int categoryType, int titleType, int order, int filter) {
		Intent intent = new Intent(context, CategoryActivity.class);

		intent.putExtra(EXTRA_CATEGORY_TYPE, categoryType);
		intent.putExtra(EXTRA_TITLE_TYPE, titleType);
		intent.putExtra("order", order);
		intent.putExtra("filter", filter);

		// A context that is not an Activity has no task to launch into, so startActivity needs
		// FLAG_ACTIVITY_NEW_TASK in that case.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

}
