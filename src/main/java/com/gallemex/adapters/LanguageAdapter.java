package com.gallemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.Language;
import com.gallemex.enums.Languages;
import com.gallemex.fragments.SettingLanguageFragment;
import com.gallemex.views.LanguageContactView;

import java.util.ArrayList;

/**
 * Adapter for language rows; each row is told which language is current.
 */
public class LanguageAdapter extends ArrayAdapter<Language>{
	
	/**
	 * The array of all languages
	 */
	private ArrayList<Language> languages;
	
	/**
	 * A layout inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * The current language of the app
	 */
	private Languages currentChoosenLanguage;
	
	/**
	 * The fragment that creates the view
	 */
	private SettingLanguageFragment fragment;
		
	/**
	 * Initializes a Language Adapter using the context, language list, fragment that creates the view
	 * and the current language chosen by the user
	 * @param context - the context
	 * @param objects - the array of all languages
	 * @param _currentChoosenLanguage - the current language of the app
	 * @param _fragment - the fragment that creates the view
	 */
    public LanguageAdapter(Context context, ArrayList<Language> objects, Languages _currentChoosenLanguage, SettingLanguageFragment _fragment) {
        // Resource id 0 is passed because getView inflates the language row itself.
        super(context, 0, objects);
        languages = objects;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentChoosenLanguage = _currentChoosenLanguage;
        fragment = _fragment;
    }

    /**
     * Get the view to be managed by this listener
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageContactView view = null;
        if( convertView == null )
        {
              // The inflated root must be a LanguageContactView, or this cast throws.
              view = (LanguageContactView) this.inflater.inflate( R.layout.setting_language_row , null );
        }
        else
        {
              view = (LanguageContactView) convertView;
 
        }

        //Show the language row
        view.showLanguageRow(languages.get(position),position,fragment,currentChoosenLanguage);
        return view;
    }
    
    /**
     * Sets the current chosen language
     * @param which - the language to set
     */
    public void setcurrentChoosenLanguage(Languages which)
    {
    	currentChoosenLanguage = which;
    }
}
