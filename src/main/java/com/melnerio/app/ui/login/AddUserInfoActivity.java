/*
 * Shows the account-info form by placing a single RegisterUserInfoFragment into the page's
 * fragment container when the page is created. The back key is consumed and moves the whole task
 * to the background, so this page is never finished by back.
 */
package com.melnerio.app.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;

import register.userinfo.RegisterUserInfoFragment;

public class AddUserInfoActivity extends BaseActivity {

	private RegisterUserInfoFragment infoFragment;

	private void showFragment(final Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// replace removes any fragment already in the container, so calling this again swaps the
		// fragment instead of stacking another; the simple class name serves as the tag.
		fragmentTransaction.replace(R.id.fl_fragment_container, fragment, fragment.getClass().getSimpleName());
		fragmentTransaction.commit();
	}
	public void showInfoFragment() {
		showFragment(infoFragment);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addinfo);
		// The field must be set before showInfoFragment, which hands it to the transaction.
		infoFragment=new RegisterUserInfoFragment();
		showInfoFragment();
		initWhiteTitleBar("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling never runs here.
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void setStatusBar() {
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.StatusBarLightMode(this);
	}

	@Override
	protected boolean needSteepStateBar() {
		return true;
	}

}
