/*
 * Plain fragment base that fulfills IBaseDelegate. Fragment events bind through RxLifecycle's
 * bindUntilEvent, activity events yield null, and the progress dialog calls do nothing.
 */
package com.gartevia.banxia.base;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxFragment;

public class BaseFragment extends RxFragment implements IBaseDelegate {


	@Override
	public <T> LifecycleTransformer<T> bindLifeEventFrm(FragmentEvent event) {
		return this.bindUntilEvent(event);
	}

	@Override
	public <T> LifecycleTransformer<T> bindLifeEventAct(ActivityEvent event) {
		return null;
	}

	@Override
	public void showProgressDialog() {
	}

	@Override
	public void hideProgressDialog() {
	}

}
