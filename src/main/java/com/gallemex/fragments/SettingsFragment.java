/*
 * Shows a settings screen with a Gallery strip of three options (social, terms, language) above
 * one child fragment at a time in setting_fragment_container. A click on a strip item marks that
 * option as chosen in the shared options array and refreshes the adapter. Only when the tab
 * changes does it replace the child fragment. The social child can report an update press, which
 * hides the strip and swaps in the update child; backIsPressedOnUpdateFragment restores the strip
 * and a social child. The adapter and click listener must be set before any tab is selected,
 * because selection runs through performItemClick.
 */
package com.gallemex.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallemex.R;
import com.gallemex.adapters.Settings_gallery_adapter;
import com.gallemex.classes.Options;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class SettingsFragment extends Fragment {
	/**
	 * These constants serve both as option ids given to Options and as Gallery positions, so
	 * initializeGallery must keep social at 0, terms at 1 and language at 2.
	 */
	private static final int SOCIAL = 0;
	private static final int TERMS_CONDITIONS = 1;
	private static final int LANGUAGE = 2;
	/**
	 * The option currently marked chosen; the click handler unmarks it before marking the new one,
	 * so at most one option is highlighted.
	 */
	private Options lastOptionPicked;
	
	private SettingSocialFragment social_fragment;
	private Settings_gallery_adapter galleryadapter;
	private Options[] options;
	private RelativeLayout under_gallery_line, settings_gallery_container;
	private Gallery settingsGallery;
	private ImageView green_triangle_;
	private View under_line_green;
	private SettingTermsFragment termsFragment;
	private String settingTab = "favorites";
	/**
	 * Starts at 1 (TERMS_CONDITIONS), so the initial click on position 0 or 2 differs from it and
	 * adds that child fragment.
	 */
	private int currnetTab = 1;
	private SettingLanguageFragment languageFragment;
	Connector connector;
	private SettingUpdateFragment update_fragment;
	
	public static SettingsFragment newInstance() {
		SettingsFragment fragment = new SettingsFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View rootview = inflater.inflate(R.layout.setings__layout, container, false);
		settingsGallery = (Gallery) rootview.findViewById(R.id.settings_options_gallery);
		under_gallery_line = (RelativeLayout) rootview.findViewById(R.id.under_gallery_line);
		settings_gallery_container = (RelativeLayout) rootview.findViewById(R.id.settings_gallery_container);
		under_line_green = rootview.findViewById(R.id.under_line_green);
		green_triangle_ = (ImageView) rootview.findViewById(R.id.green_triangle_);
		initializeGallery();
		handleGalleryPress();
		connector = Connector.getConnector(getActivity());
		// When arguments exist, startTab is read; only "languages" selects a tab here (position
		// 2), and any other value selects none.
		if(getArguments() != null) {
			settingTab = getArguments().getString("startTab");
			if("languages".equals(settingTab))
				setGalleryTab(2);
		} else
			setGalleryToSocial();
		return rootview;
	}


	 private void setGalleryToSocial() {
		// performItemClick runs the listener from handleGalleryPress, which adds the child
		// fragment, while setSelection only moves the strip to that item.
		settingsGallery.performItemClick(settingsGallery, SOCIAL, settingsGallery.getItemIdAtPosition(SOCIAL));
		settingsGallery.setSelection(0);
	}
	 
	 /**
	  * The tab must be 0 to 2, because the click handler indexes the three-entry options array
	  * with it.
	  */
	 private void setGalleryTab(int tab) {
		 settingsGallery.performItemClick(settingsGallery, tab, settingsGallery.getItemIdAtPosition(tab));
		 settingsGallery.setSelection(tab);
	 }
	 
	private void initializeGallery() {
		Resources res = getResources();
		// All three entries start unchosen; the adapter shows this same array, so setChosen calls
		// in the click handler appear after notifyDataSetChanged.
		options = new Options[3];
		options[0] = new Options(false, res.getString(R.string.social), SOCIAL);
		options[1] = new Options(false, res.getString(R.string.terms), TERMS_CONDITIONS);
		options[2] = new Options(false, res.getString(R.string.language), LANGUAGE);
		galleryadapter = new Settings_gallery_adapter(getActivity(), options); 
		settingsGallery.setAdapter(galleryadapter);
	}
	
	private void handleGalleryPress() {
		settingsGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(lastOptionPicked != null)
					lastOptionPicked.setChosen(false);
				options[position].setChosen(true);
				lastOptionPicked = options[position];
				galleryadapter.notifyDataSetChanged();
				// Each case replaces the child only when currnetTab differs: with social open, a
				// second click on social just refreshes the highlight and keeps the existing child
				// and its state.
				switch(position) {
				case(SOCIAL):
					if(currnetTab !=SOCIAL) {
						currnetTab = SOCIAL;
						addSocialSettingFragment();
					}
					break;
				case(TERMS_CONDITIONS):
					if(currnetTab != TERMS_CONDITIONS) {
						currnetTab = TERMS_CONDITIONS;
						addTermsFragment();
					}
					break;
				case(LANGUAGE):
					if(currnetTab != LANGUAGE) {
						currnetTab = LANGUAGE;
						addLanguageFragment();
					}
					break;
				}
			}
		});
	}
	
	
	private void addSocialSettingFragment() {
		// A new social instance is made on every call, including the return from the update
		// screen; its listener hides the strip before the update child replaces it.
		social_fragment = SettingSocialFragment.newInstance();
		social_fragment.setOnUpdateListener(new SettingSocialFragment.onUpdateIsPressed() {
			
			@Override
			public void updateIsPressed() {
				hideGallery();
				addUpdateFragment();
			}
		});
		// The child fragment manager keeps these children inside this fragment, and replace drops
		// whichever child the container held.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.setting_fragment_container, social_fragment).commit();
	}
	
	
	private void addLanguageFragment() {
		languageFragment = SettingLanguageFragment.newInstance();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.setting_fragment_container, languageFragment).commit();
	}
	
	private void addUpdateFragment() {
		update_fragment = SettingUpdateFragment.newInstance();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// The four ids are the enter, exit, pop-enter and pop-exit animations, and they apply only
		// to this transaction.
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_out_left,
				R.anim.slide_in_right);
		ft.replace(R.id.setting_fragment_container, update_fragment).commit();
	}
	
	private void addTermsFragment() {
		termsFragment = SettingTermsFragment.newInstance();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_out_left,
				R.anim.slide_in_right);
		ft.replace(R.id.setting_fragment_container, termsFragment).commit();
	}

	/**
	 * The strip container becomes GONE so the update child gets its space, while the triangle and
	 * green line only turn INVISIBLE.
	 */
	private void hideGallery() {
		settings_gallery_container.setVisibility(View.GONE);
		green_triangle_.setVisibility(View.INVISIBLE);
		under_line_green.setVisibility(View.INVISIBLE);
	}

	public void showGallery() {
		
		settings_gallery_container.setVisibility(View.VISIBLE);
		under_gallery_line.setVisibility(View.VISIBLE);
		under_line_green.setVisibility(View.VISIBLE);
	}

	/**
	 * True only when an update fragment has been created and is visible; before the first update
	 * press the field is null and this returns false.
	 */
	public boolean isUpdateFragmentIsShowing() {
		if(update_fragment != null && update_fragment.isVisible())
			return true;
		return false;
	}

	/**
	 * Reverses the update press by showing the strip and putting a fresh social child back;
	 * currnetTab is not changed here.
	 */
	public void backIsPressedOnUpdateFragment() {
		showGallery();
		addSocialSettingFragment();
	}
	
}
