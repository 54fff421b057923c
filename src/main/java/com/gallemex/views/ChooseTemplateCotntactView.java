/*
 * A selectable template row for a screen that creates a tournament. onFinishInflate resolves the
 * row's two colour schemes and finds the child views. showTemplate writes the name, the stage
 * count and the length in days, and tags the info button with the row position. It colours the row
 * by the template's chosen flag. Info-button taps go through onClick to btnListener. Row taps
 * report a pick or dismissal to templateListenr. Both listeners come from the Activity passed to
 * registerForBtnPressOnChooseASetAndTemplatePicker.
 */
package com.gallemex.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.Template;

public class ChooseTemplateCotntactView extends RelativeLayout implements
		android.view.View.OnClickListener {

	private Resources res;

	private onBtnPressedOnChooseTemplateCreateTour btnListener;

	private onTemplatePicker templateListenr;

	private TextView templateName;

	private TextView stageValue;

	private TextView timeValue;

	/**
	 * Background colours for the chosen and unchosen states, used by colorTextAndRow.
	 */
	private int choosenTemplateColor;
	private int UnChoosenTemplateColor;
	private RelativeLayout template_background;

	private ImageButton gameListBtn;

	private View seperator;

	/**
	 * Name and detail text colours for the same two states. The detail colour also paints the
	 * separator.
	 */
	private int TournamentNameChoosenColor;
	private int TournamnetNameUnChoosenColor;
	private int TextColorPicked;
	private int TextColorUnPicked;

	private Context context;

	/**
	 * interface that will be implemented in the Activity of the 2Nd choose a
	 * set
	 */
	public interface onBtnPressedOnChooseTemplateCreateTour {

		/**
		 * method that is fired when the user picks the view game btn in one of
		 * the rows of ChoosenATemlpate activity "fragment"
		 * 
		 * @param position
		 *            - the pressed row position
		 */
		public void BtnPressedOnChooseTemplateCreateTour(int position);
	}

	/**
	 * interface that will be implemented in the Activity of the 2Nd choose a
	 * set
	 */
	public interface onTemplatePicker {

		/***
		 * method that is fired when user pick a template od dismissed one
		 * 
		 * @param isPicked
		 *            - true if user has clicked on a template to pick it, false
		 *            if user has clicked an already picked template and dismiss
		 *            it
		 * @param position
		 *            - the position of the template
		 */
		public void aTemplateIsPicked(boolean isPicked, int position);
	}

	public ChooseTemplateCotntactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ChooseTemplateCotntactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChooseTemplateCotntactView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.res = context.getResources();
		// Most colours are parsed from the string form of colour resources. Two are fixed hex
		// literals.
		choosenTemplateColor = Color
				.parseColor(res.getString(R.color.warm_yellow));
		UnChoosenTemplateColor = Color.parseColor(res
				.getString(R.color.transperent_black));
		TournamentNameChoosenColor = Color.parseColor("#7c4f00");
		TournamnetNameUnChoosenColor = Color.parseColor(res
				.getString(R.color.gallemex_green));
		TextColorPicked = Color.parseColor("#cc9300");
		TextColorUnPicked = Color.parseColor(res.getString(R.color.text_grey));
		seperator = findViewById(R.id.view1);
		templateName = (TextView) findViewById(R.id.choose_a_set_LeagueName);
		stageValue = (TextView) findViewById(R.id.choose_a_set_stage_tv);
		timeValue = (TextView) findViewById(R.id.choose_a_set_time_tv);
		gameListBtn = (ImageButton) findViewById(R.id.show_info);
		template_background = (RelativeLayout) findViewById(R.id.template_background);

	}

	public void showTemplate(final Template template, final int position) {
		templateName.setText(template.getTemplateName());
		stageValue.setText(new StringBuilder(String.valueOf(template
				.getNumberOfStages())).append(" ")
				.append(res.getString(R.string.stages)).toString());
		timeValue.setText(new StringBuilder(String.valueOf(template.getLenght()))
				.append(" ").append(res.getString(R.string.days)).toString());

		// The view itself handles info-button clicks. The position goes into the tag so that
		// onClick can read it back from the clicked view.
		gameListBtn.setOnClickListener(this);
		gameListBtn.setTag(position);
		if (template.isChoosen()) {
			colorTextAndRow(true);

		} else {
			colorTextAndRow(false);
		}
		// Row tap: a chosen template reports false (dismiss) and an unchosen one reports true
		// (pick). Each time, the row is first repainted for the flag's value as read at tap time.
		template_background.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (template.isChoosen()) {
					colorTextAndRow(true);
					templateListenr.aTemplateIsPicked(false, position);
				} else {
					colorTextAndRow(false);
					templateListenr.aTemplateIsPicked(true, position);
				}
			}
		});

	}

	/**
	 * Both casts sit in one try. If the first cast fails, the second is never attempted. If only
	 * the second fails, btnListener is set and templateListenr is not.
	 */
	public void registerForBtnPressOnChooseASetAndTemplatePicker(
			Activity fragmentContainer) {
		try {
			btnListener = (onBtnPressedOnChooseTemplateCreateTour) fragmentContainer;
			templateListenr = (onTemplatePicker) fragmentContainer;
		} catch (ClassCastException e) {
			Log.e("ClassCastException",
					fragmentContainer.toString()
							+ " must implement ChooseTemplateCotntactView.onBtnPressedOnChooseTemplateCreateTour");
		}
	}

	@Override
	public void onClick(View v) {
		// Info taps before registration are ignored. The tag holds the Integer position set in
		// showTemplate.
		if (btnListener != null) {
			btnListener.BtnPressedOnChooseTemplateCreateTour((Integer) v.getTag());
		}
	}

	/**
	 * Switches the row between the chosen and unchosen palettes. The separator shares the stage
	 * and time text colour.
	 */
	private void colorTextAndRow(boolean isChoosen) {
		if (isChoosen) {
			template_background.setBackgroundColor(choosenTemplateColor);
			templateName.setTextColor(TournamentNameChoosenColor);
			seperator.setBackgroundColor(TextColorPicked);
			stageValue.setTextColor(TextColorPicked);
			timeValue.setTextColor(TextColorPicked);
		} else {
			template_background.setBackgroundColor(UnChoosenTemplateColor);
			templateName.setTextColor(TournamnetNameUnChoosenColor);
			seperator.setBackgroundColor(TextColorUnPicked);
			stageValue.setTextColor(TextColorUnPicked);
			timeValue.setTextColor(TextColorUnPicked);
		}
	}

}
