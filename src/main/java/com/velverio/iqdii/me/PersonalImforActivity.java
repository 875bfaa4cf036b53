/*
 * Displays the signed-in user's nickname, ID and head icon, all read from mSharePreferenceUtil,
 * and opens screens for changing the icon and the nickname. onCreate binds the views, fills in the
 * nickname and ID, then registers the click handlers. onResume reads the nickname and icon again,
 * so changes made in HeadIconActivity or NickActivity show when the user comes back. On first
 * launch onResume runs right after onCreate, so the nickname is set twice.
 */
package com.velverio.iqdii.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class PersonalImforActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRelativeLayoutPersonal;
	private RelativeLayout mRelativeLayoutNick;
	private Button mButtonBack;
	private ImageView mImageViewHeadUrl;
	private TextView mTextViewNickName;
	private TextView mTextViewUid;

	private void findViews() {
		mRelativeLayoutPersonal = (RelativeLayout) findViewById(R.id.rl_personal);
		mRelativeLayoutNick = (RelativeLayout) findViewById(R.id.rl_nick);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mImageViewHeadUrl = (ImageView) findViewById(R.id.iv_head);
		mTextViewNickName = (TextView) findViewById(R.id.tv_nick_name);
		mTextViewUid = (TextView) findViewById(R.id.tv_uid);
	}

	private void init() {
		initMyProfile();
	}

	private void initMyProfile() {
		mTextViewNickName.setText(mSharePreferenceUtil.getCurrentUserNickName());
		mTextViewUid.setText(mSharePreferenceUtil.getCurrentUserID());
	}

	private void refreshHeadIcon() {
		// The stored value is either a URL or a built-in icon key.
		String iconIndex = mSharePreferenceUtil.getCurrentUserIcon();
		// Icons starting with "i" are built-in drawables, anything else is loaded as a URL
		if (iconIndex == null || !iconIndex.startsWith("i")) {
			// A null value also takes this branch and is passed to imageLoader unchanged.
			imageLoader.displayImage(mSharePreferenceUtil.getCurrentUserIcon(), mImageViewHeadUrl, options);
		} else {
			mImageViewHeadUrl.setImageDrawable(getHeadIconDrawable());
		}
	}

	private void refreshNickName() {
		mTextViewNickName.setText(mSharePreferenceUtil.getCurrentUserNickName());
	}

	private void setListners() {
		mRelativeLayoutPersonal.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mRelativeLayoutNick.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button finishes with a slide-out-right transition, while the two forward
		// navigations below use slide-in animations.
		if (id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (id == R.id.rl_personal) {
			// No result is requested, so any change shows here only when onResume reads the
			// preferences again.
			Intent intent = new Intent();
			intent.setClass(this, HeadIconActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		} else if (id == R.id.iv_head) {

		} else if (id == R.id.rl_nick) {
			Intent intent = new Intent();
			intent.setClass(this, NickActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_personalimfro);
		findViews();
		initMyProfile();
		setListners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshNickName();
		refreshHeadIcon();
	}
}
