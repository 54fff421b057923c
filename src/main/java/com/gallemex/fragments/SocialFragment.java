/*
 * Hosts the WebView that Connector shares, placing it inside root_ll while this fragment is
 * resumed, and reports its state to the host BetsActivty. onResume moves the shared view into this
 * layout and sets the host's control panel to SOCIAL. onPause shows the host's gallery and
 * schedules the view's removal. animateOut slides the fragment off to the left and then has the
 * host remove it.
 */
package com.gallemex.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class SocialFragment extends Fragment {
	private LinearLayout root_ll;
	private WebView webView;
	private String LAST_URL;
	private onSocialInFront socialInFrontListener;
	public interface onSocialInFront {
		public void socialIsNowInFront();
	}
	
	public static SocialFragment newInstance() {
		SocialFragment fragment = new SocialFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.social_fragment, container, false);
	
		root_ll = (LinearLayout) root.findViewById(R.id.root_ll);
		return root;
	}
	
	public void setOnSocialInFrontListener(onSocialInFront listener) {
		socialInFrontListener = listener;
	}
	
	@Override
	public void onPause() {
	
		// The Handler is created on the calling thread, so the check runs on that thread 200 ms
		// later rather than removing the view at once.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// A resume within the 200 ms has added the view again and keeps it.
				if (!isResumed())
					root_ll.removeView(webView);
			}
		}, 200);
		
		((BetsActivty)getActivity()).showGallery();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Connector connector = Connector.getConnector(getActivity());
		// The same WebView instance comes from Connector each time, so it is taken from a parent
		// that still holds it, such as this layout before its delayed removal or an older layout.
		webView = connector.getWebView();
		if(webView.getParent() != null)
			((ViewGroup) webView.getParent()).removeView(webView);
		// root_ll is set in onCreateView, so it is null only when no view was created; the WebView
		// then stays detached.
		if(root_ll != null)
			root_ll.addView(webView);
		((BetsActivty)getActivity()).setControllPanelTo(ControllPanelEnum.SOCIAL);
		
	}
	
	public void animateOut() {
		// Moves from x 0 to -300 density-scaled pixels; at density 2.0 the view slides 600 pixels
		// left in 150 ms.
		TranslateAnimation trans = new TranslateAnimation (0, Utils.getDensity(getActivity()) * -300, 0, 0);
		trans.setDuration(150);
		trans.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			// The host removes the fragment only once the slide has finished, so the animation is
			// seen first.
			@Override
			public void onAnimationEnd(Animation animation) {
			((BetsActivty)getActivity()).removeFrontFragmentAndSetControllToBetting();
			}
		});
		getView().startAnimation(trans);
	}

}
