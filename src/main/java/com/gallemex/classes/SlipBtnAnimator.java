/*
 * Pulses three views together. Each view grows to 120% over 250 ms, holds for 2 s, then shrinks
 * back over 250 ms, and the host Activity is told STARTED and FINISHED through onAnimationEvent.
 * performAnimationIfNeeded is the entry point: the first call arms a 3 s timer, and later calls
 * pulse only when more than 3 s have passed since the last recorded pick. dontShowAnimation sets
 * executedAnimation, so a pending first timer skips its pulse.
 */
package com.gallemex.classes;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.gallemex.enums.AnimaionEnum;

public class SlipBtnAnimator {

	private View view;
	private View view2;
	private View view3;
	private ScaleAnimation shrink;
	private boolean firstTimeUserPickGambel;
	private boolean executedAnimation;
	private long userLastGamblePick;
	/**
	 * This is static, so all instances share it and each constructor replaces it. new Handler()
	 * binds to the Looper of the thread that runs the constructor.
	 */
	private static Handler handler;
	private onAnimationEvent animationListener;
	private boolean animationInProgress;

	public SlipBtnAnimator(View view1, View view2, View view3, Activity activity) {
		this.view = view1;
		this.view2 = view2;
		this.view3 = view3;
		firstTimeUserPickGambel = true;
		handler = new Handler();
		try {
			// If the Activity does not implement onAnimationEvent, the cast failure is only logged
			// and animationListener stays null.
			animationListener = (onAnimationEvent) activity;
		} catch (ClassCastException e) {
			Log.e("classCastException", activity.toString()
					+ " must implement SlipBtnAnimator.onAnimationEvent", e);
		}
	}

	public void performAnimationIfNeeded() {

		if (firstTimeUserPickGambel) {
			firstTimeUserPickGambel = false;
			userLastGamblePick = System.currentTimeMillis();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!executedAnimation) {
						executeAnimation();
					}
				}
			}, 3000);
		} else {
			if (checkIf_3_SecPassed()) {
				executeAnimation();
			} else {
				// Only a quick repeat pick updates the timestamp. With picks at 0, 1000 and 5000
				// ms, the second is recorded and the third animates, because 5000 - 1000 = 4000 >
				// 3000. Unlike the timer path, this branch does not check executedAnimation.
				userLastGamblePick = System.currentTimeMillis();
			}
		}
	}

	private boolean checkIf_3_SecPassed() {
		long currentTime = System.currentTimeMillis();
		long timePass = currentTime - userLastGamblePick;
		return timePass > 3000;
	}

	private void executeAnimation() {
		executedAnimation = true;
		shrink = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		shrink.setDuration(250);
		shrink.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationInProgress = false;
				animationListener
						.SlipBtnAnimationEvent(AnimaionEnum.FINISHED);

			}
		});
		ScaleAnimation grow = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		grow.setDuration(250);
		// fillAfter keeps the views at 120% after grow ends, so they stay enlarged until shrink
		// starts 2 s later.
		grow.setFillAfter(true);
		grow.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animationListener
						.SlipBtnAnimationEvent(AnimaionEnum.STARTED);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						view.startAnimation(shrink);
						view2.startAnimation(shrink);
						view3.startAnimation(shrink);
					}
				}, 2000);

			}
		});

		view.startAnimation(grow);
		view2.startAnimation(grow);
		view3.startAnimation(grow);
		animationInProgress = true;
	}

	public boolean isExecutedAnimation() {
		return executedAnimation;
	}

	public void dontShowAnimation() {
		executedAnimation = true;

	}

	public boolean isAnimationInProgress() {
		return animationInProgress;
	}

	public void setAnimationInProgress(boolean animationInProgress) {
		this.animationInProgress = animationInProgress;
	}

	public interface onAnimationEvent {
		public void SlipBtnAnimationEvent(AnimaionEnum e);
	}
}
