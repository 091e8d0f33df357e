/*
 * Hosts a chat-dialog list fragment inside a tab. onCreate inflates the tab layout once, and
 * initView adds a MessageDialogsFragment into rl_container through the child fragment manager.
 * onCreateView returns that same cached view every time. Visibility hints and back presses are
 * passed on to the embedded dialog fragment, so those calls depend on onCreate having run first.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.sdk.chat.main.fragment.MessageDialogsFragment;

public class MessageTabFragment extends BaseFragment {
	private Activity act;
	/**
	 * Inflated once in onCreate and reused for every onCreateView call, so it outlives each
	 * individual view lifecycle of this fragment.
	 */
	private View mainView;
	private MessageDialogsFragment messageFragment;// 消息碎片
	private ContactListFragment contactFragment;// 通讯录碎片

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The cached view can still be attached to the container from an earlier view lifecycle.
		// Detaching it first lets the framework attach it again without hitting a view that
		// already has a parent.
		if (mainView.getParent() != null) {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
		return mainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.act = getActivity();

		mainView = LayoutInflater.from(act).inflate(R.layout.fragment_message_tab, null);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		initView();
	}


	private void initView() {
		messageFragment = new MessageDialogsFragment();
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		// The child is added during onCreate, before any view is returned. commitAllowingStateLoss
		// lets the add go through even if state has already been saved.
		fragmentTransaction.add(R.id.rl_container, messageFragment).commitAllowingStateLoss();
	}

	private void showMsgPage() {
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		if (!messageFragment.isHidden()) {
			messageFragment.onHiddenChanged(false);
		}
		fragmentTransaction
				.show(messageFragment)
				.hide(contactFragment)
				.commitAllowingStateLoss();
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check covers hints that arrive before onCreate has built the child fragment.
		if (messageFragment != null) {
			messageFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void initName4Stat() {
		className = MessageTabFragment.class.getName();
	}

	/**
	 * 获取会话
	 */
	public MessageDialogsFragment getMessageFragment() {
		return messageFragment;
	}

	public boolean onBackPressed() {
		// Returns whatever the dialog fragment reports. There is no null check, so this must only
		// be called after onCreate.
		return messageFragment.onBackPressed();
	}

}
