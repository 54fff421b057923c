package com.gallemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.Template;
import com.gallemex.views.ChooseTemplateCotntactView;

/**
 * Adapter for the template rows of the choose-a-set screen; picks and the game list button are
 * reported to the given activity.
 */
public class ChooseTemplateAdfapter extends ArrayAdapter<Template> {

	/** all the templates in the list */
	private Template[] templates;

	/** a layout inflater*/
	private LayoutInflater inflater;

	/** the activity that listens to picks and to the game list button */
	private Activity activity;

	/**
	 * textViewResourceId is not used. Built on an array, the ArrayAdapter's list has a fixed size,
	 * so add and remove through the adapter throw.
	 */
	public ChooseTemplateAdfapter(Context context, int textViewResourceId,
			Template[] objects, Activity activity) {
		super(context, 0, objects);
		this.templates = objects;
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseTemplateCotntactView view = null;
		if (convertView == null) {
			view = (ChooseTemplateCotntactView) this.inflater.inflate(
					R.layout.tournament_choose_a_set_list_row, null);
		} else {
			view = (ChooseTemplateCotntactView) convertView;
		}
		// This is set on every bind, so recycled rows report picks too.
		view.registerForBtnPressOnChooseASetAndTemplatePicker(this.activity);
		view.showTemplate(templates[position], position);
		return view;
	}

}
