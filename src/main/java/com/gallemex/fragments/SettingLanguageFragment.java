/*
 * Lets the user pick an app language from a list and send that choice to the server. onCreateView
 * builds the list from the numeric language id in the Connector's user info. Taps in the adapter
 * call back into languageIsPressed, which records the pending choice and switches the submit image
 * between off and on. Submitting posts the choice only when it differs from the stored language.
 * On success it saves the choice under "lang" in the "MyPrefs" preferences and asks the Connector
 * to reconnect; on failure it puts the selection back to the stored language and rebuilds the
 * adapter.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.R;
import com.gallemex.adapters.LanguageAdapter;
import com.gallemex.classes.Language;
import com.gallemex.enums.Languages;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class SettingLanguageFragment extends Fragment{

	private ImageView language_submit_btn;
	private ArrayList<Language> languages;
	/**
	 * Pending choice; it is compared with getCurrentLanguageInConnector to decide whether submit
	 * does anything.
	 */
	private Languages currentLanguage; 
	/**
	 * Set only by languageIsPressed. The success path reads its prefs string, and that path is
	 * reached only after a press has made currentLanguage differ from the stored language.
	 */
	private Language currentLanguageObj;
	private LanguageAdapter adapter;
	private ListView language_lv;
	/**
	 * Kept in a field so the server callback can dismiss the dialog that showLoadingBetDialog
	 * opened.
	 */
	private AlertDialog loadingDialog;
	

	public static SettingLanguageFragment newInstance() {
		SettingLanguageFragment fragment = new SettingLanguageFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.setting_language_fragment, null);

		language_lv = (ListView) root.findViewById(R.id.language_lv);

		language_submit_btn = (ImageView) root
				.findViewById(R.id.language_submit_btn);

		language_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Pressing submit without changing the selection does nothing: no dialog is shown
				// and no request is sent.
				if (!currentLanguage.equals(getCurrentLanguageInConnector()))

				{
					showLoadingBetDialog();
					Connector.getConnector(getActivity())
							.postNewLanguage(
									currentLanguage,
									new Connector.onLangChangedResponse() {

										@Override
										public void langChangedResponse(
												boolean isSuccessful) {

											// The response can arrive after the fragment has left
											// its activity; in that case nothing is touched, not
											// even the dialog.
											if (getActivity() != null) {
												if (isSuccessful) {

													SharedPreferences sharedpreferences = getActivity()
															.getSharedPreferences(
																	"MyPrefs",
																	Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sharedpreferences
															.edit();
													editor.putString(
															"lang",
															currentLanguageObj
																	.getLocalStringForPrefs());
													// commit writes synchronously, so the new value is
													// stored before reconnectApp runs.
													editor.commit();
													if(loadingDialog!=null&&loadingDialog.isShowing()){
														loadingDialog.dismiss();
													}
													Connector.getConnector(getActivity()).reconnectApp(getActivity());

												} else {
													if(loadingDialog!=null&&loadingDialog.isShowing()){
														loadingDialog.dismiss();
													}
													Toast.makeText(
															getActivity(),
															"updating failed",
															Toast.LENGTH_SHORT)
															.show();

													// Rolls back to the stored language by resetting the
													// pending choice, the button image and every
													// selected flag, then rebuilds the adapter so the
													// list shows the rollback.
													currentLanguage = getCurrentLanguageInConnector();
													handleLanguageButton();
													for (Language lang : languages) {
														lang.setSelected(lang.getWhich().equals(currentLanguage));
													}
													adapter = new LanguageAdapter(
															getActivity(),
															languages,
															getCurrentLanguageInConnector() , SettingLanguageFragment.this);
													
													language_lv
															.setAdapter(adapter);
												}
											}
										}
									});

				}

			}
		});

		// Both fields must be filled before the adapter is built below, and the click handler
		// reads currentLanguage, so it is set here, before any click can happen.
		languages = getLanguagesArray();
		currentLanguage = getCurrentLanguageInConnector();
		// users whose language has num value 3 get the list without Hebrew
		if(currentLanguage.getNumVal()==3){
			int currentLang = 1;
			String lang = Connector.getConnector(getActivity()).getUserInfo()
					.getM_langId();
			if (!TextUtils.isEmpty(lang) && TextUtils.isDigitsOnly(lang)) {
				currentLang = Integer.parseInt(lang);
			}
			// Holds the same entries as getLanguagesArray except Hebrew; each is selected when its
			// getNumVal equals the id parsed from user info.
			ArrayList<Language> languagesNew = new ArrayList<Language>();
			languagesNew.add(new Language(Languages.ARABIC,
					(currentLang == Languages.ARABIC.getNumVal() ? true
							: false)));
			languagesNew.add(new Language(Languages.ENGLISH,
					(currentLang == Languages.ENGLISH.getNumVal() ? true
							: false)));
			
			languagesNew.add(new Language(Languages.FRENCH,
					(currentLang == Languages.FRENCH.getNumVal() ? true
							: false)));
			
			languagesNew.add(new Language(Languages.SPANISH,
					(currentLang == Languages.SPANISH.getNumVal() ? true
							: false)));
			
			
			languages=languagesNew;
		}
		adapter = new LanguageAdapter(getActivity(), languages,
				getCurrentLanguageInConnector() , this);
		language_lv.setAdapter(adapter);

		return root;
	}

	/**
	 * Parses the user's language id, falling back to 1 when it is empty or holds a non-digit.
	 * Returns five entries in fixed order, each marked selected when its enum's getNumVal equals
	 * that id.
	 */
	public ArrayList<Language> getLanguagesArray() {

		int currentLang = 1;
		String lang = Connector.getConnector(getActivity()).getUserInfo()
				.getM_langId();
		if (!TextUtils.isEmpty(lang) && TextUtils.isDigitsOnly(lang)) {
			currentLang = Integer.parseInt(lang);
		}

		ArrayList<Language> languages = new ArrayList<Language>();
		languages.add(new Language(Languages.ARABIC,
				(currentLang == Languages.ARABIC.getNumVal() ? true
						: false)));
		languages.add(new Language(Languages.ENGLISH,
				(currentLang == Languages.ENGLISH.getNumVal() ? true
						: false)));
		languages.add(new Language(Languages.FRENCH,
				(currentLang == Languages.FRENCH.getNumVal() ? true
						: false)));
		languages.add(new Language(Languages.HEBREW,
				(currentLang == Languages.HEBREW.getNumVal() ? true
						: false)));
		languages.add(new Language(Languages.SPANISH,
				(currentLang == Languages.SPANISH.getNumVal() ? true
						: false)));
		return languages;
	}

	/**
	 * which is a list position and must be a valid index into languages, the same list the adapter
	 * holds. Clears every selected flag, marks one entry, stores it as the pending choice, then
	 * refreshes the list and the submit image.
	 */
	public void languageIsPressed(int which) {

		for (Language lang : languages) {
			lang.setSelected(false);
		}
			languages.get(which).setSelected(true);
			currentLanguage = languages.get(which).getWhich();
			currentLanguageObj = languages.get(which);
			adapter.setcurrentChoosenLanguage(languages.get(which).getWhich());
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			handleLanguageButton();
	}

	private void handleLanguageButton() {

		// The off image means there is nothing to submit; any other choice shows the on image.
		if (currentLanguage.equals(getCurrentLanguageInConnector())) {
			language_submit_btn.setImageResource(R.drawable.btn_submit_off);
		} else {
			language_submit_btn.setImageResource(R.drawable.btn_submit_on);
		}

	}

	/**
	 * Reads the id from the Connector's user info on every call, so it follows whatever the user
	 * info currently holds; an empty or non-digit id falls back to 1, which maps to ENGLISH.
	 */
	public Languages getCurrentLanguageInConnector() {

		int currentLang = 1;
		String lang = Connector.getConnector(getActivity()).getUserInfo()
				.getM_langId();
		if (!TextUtils.isEmpty(lang) && TextUtils.isDigitsOnly(lang)) {
			currentLang = Integer.parseInt(lang);
		}

		return getLanguageByInt(currentLang);
	}

	/**
	 * Maps server ids as 1 ENGLISH, 2 HEBREW, 3 ARABIC, 4 SPANISH and 7 FRENCH; any other number,
	 * such as 5, keeps the ENGLISH default.
	 */
	private Languages getLanguageByInt(int language) {
		Languages toReturn = Languages.ENGLISH;
		switch (language) {
		case 1:
			toReturn = Languages.ENGLISH;
			break;
		case 3:
			toReturn = Languages.ARABIC;
			break;
		case 2:
			toReturn = Languages.HEBREW;
			break;
		case 4:
			toReturn = Languages.SPANISH;
			break;
		case 7: 
			toReturn = Languages.FRENCH;
			break;
		}
		return toReturn;
	}
	/**
	 * Reuses a loading layout, blanks its first text and shows the localized please-wait text. The
	 * dialog is cancelable, so the user may close it before the response arrives, and the callback
	 * dismisses it only if it is still showing.
	 */
	public void showLoadingBetDialog() {

		LayoutInflater li = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(
				R.layout.tournament_loading_games_list_dialog_color_box, null);
		TextView tv1 = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		tv1.setText("");
		TextView tv2 = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);

		tv2.setText(getResources().getString(R.string.please_wait));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());

		builder.setCancelable(true);
		builder.setView(layout);
		loadingDialog = builder.create();
		loadingDialog.show();
	}
	
}
