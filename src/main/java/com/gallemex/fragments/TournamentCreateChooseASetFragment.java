/*
 * Lets the user choose one tournament template from the connector's available templates. Choice
 * state lives in each Template's isChoosen flag, and indexOfChoosenTemplate records which one the
 * next button will submit. On view creation the next button starts enabled only if some template
 * is already chosen, and the index is moved onto a chosen template when needed. The public
 * selection methods are called from outside to change picks or open a template's game list. Two
 * views open a rules dialog.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.adapters.ChooseTemplateAdfapter;
import com.gallemex.classes.Template;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class TournamentCreateChooseASetFragment extends Fragment  {

	private ListView lv;
	private ChooseTemplateAdfapter adapter;
	private RelativeLayout nextBtn;
	private RelativeLayout create_info_rl;



	private TextView nextBtn_text;

	private TextView no_templets_message;

	private int disables_btn_backgroundColor;
	private int disablesBtnTextColor;
	private int enabledBtnColor;

	private ImageView choose_a_set_view_tournamnet_rules_iv;

	/**
	 * Defaults to 0. Set by setNewTemplatePick or by the scan in onCreateView, and read when next
	 * is pressed.
	 */
	private int indexOfChoosenTemplate;
	private Template[] templates;


	private onShowGameListFragment showGameListListener;

	public interface onShowGameListFragment 
	{
		public void showGameListFragmentWithThisContent(Template optionalgames_for_bet, int templateIndex,boolean hasStages);
	}

	private onNextBtnPressed nextBtnListener;
	public interface onNextBtnPressed 
	{
		//the templetId will be passed to the activity
		public void nextBtnPressed(String templetId);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		try 
		{
			// Both casts share one try block, so if the first fails the second never runs and both
			// listeners may stay null.
			showGameListListener = (onShowGameListFragment) activity;
			nextBtnListener= (onNextBtnPressed)activity;
		} catch (ClassCastException e) 
		{
			Log.e("ClassCastException on TournamnetCreateChooseASetFragment", "hosting activity must implemet onShowGameListFragment & onNextBtnPressed");

		}

	}

	public static TournamentCreateChooseASetFragment newInstance()
	{
		TournamentCreateChooseASetFragment fragment = new TournamentCreateChooseASetFragment();
		return fragment;
	}






	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		Utils.setResoucesByLocale(this.getResources());

		final View rootView=inflater.inflate(R.layout.tournament_create_choose_a_set_layout, null, false);
		disablesBtnTextColor=Color.parseColor(this.getResources().getString(R.color.disables_btn_text_color));
		this.enabledBtnColor=Color.parseColor(this.getResources().getString(R.color.gallemex_green));
		disables_btn_backgroundColor=Color.parseColor(this.getResources().getString(R.color.transperent_black));

		// May be null; checkIfThereArePickedTemplates and the adapter setup below handle that
		// case, and both then leave the next button disabled.
		templates=Connector.getConnector(getActivity()).getAviliableTemplates();



		nextBtn_text=(TextView)rootView.findViewById(R.id.choose_a_set_next_tv);
		no_templets_message=(TextView)rootView.findViewById(R.id.no_templets_message);
		nextBtn=(RelativeLayout)rootView.findViewById(R.id.next_btn);
		create_info_rl=(RelativeLayout)rootView.findViewById(R.id.create_info_rl);
		create_info_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showTournamnetRulesDialog();

			}
		});


		if(checkIfThereArePickedTemplates())
		{
			// Repairs a stale index. For example, with three templates, index 5 and template 1
			// chosen, the scan sets the index to 1.
			if(indexOfChoosenTemplate>=templates.length||!templates[indexOfChoosenTemplate].isChoosen())
				for(int i=0;i<templates.length;i++)
					if(templates[i].isChoosen())
					{
						indexOfChoosenTemplate=i;
						break;
					}
			enableNextButton();
		}
		else
		{
			disableNextButton();
		}


		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// indexOfChoosenTemplate is whatever setNewTemplatePick last recorded, or a chosen
				// template found when the view was created.
				if(nextBtn.isEnabled())
					nextBtnListener.nextBtnPressed(templates[indexOfChoosenTemplate].getTemplateId());
			}
		});




		choose_a_set_view_tournamnet_rules_iv=(ImageView)rootView.findViewById(R.id.choose_a_set_view_tournamnet_rules_iv);
		choose_a_set_view_tournamnet_rules_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTournamnetRulesDialog();
			}
		});










		lv=(ListView)rootView.findViewById(R.id.choose_a_set_lv);

		if(templates!=null)
		{
			adapter=new ChooseTemplateAdfapter(getActivity(), 0, templates, getActivity());
			lv.setAdapter(adapter);

		}
		else
		{
			no_templets_message.setVisibility(View.VISIBLE);

		}


		// A null or an empty template array both show the no-templates message.
		if(templates!=null&&templates.length==0)
			no_templets_message.setVisibility(View.VISIBLE);

		return rootView;



	}


	/**
	 * Enables next when the template at index is chosen, and disables it when that template is
	 * not, even if another template is still chosen.
	 */
	public void choosenTemplate(int index)
	{

		if(templates[index].isChoosen())
		{
			if(!nextBtn.isEnabled())
			{
				if(templates[index].isChoosen())
				{
					enableNextButton();
				}
			}
		}
		else
		{
			disableNextButton();

		}

	}


	/**
	 * hasStages is true exactly when the template's stage list is non-empty.
	 */
	public void GameListPressed(int TemplateIndex)
	{

		if(templates[TemplateIndex].getStages().size()!=0)
		{
			showGameListListener.showGameListFragmentWithThisContent(templates[TemplateIndex], TemplateIndex,true);
		}
		else
		{
			showGameListListener.showGameListFragmentWithThisContent(templates[TemplateIndex], TemplateIndex,false);
		}

	}


	/**
	 * Records position even when newState is false, so the index can point at an unchosen template
	 * until another pick or a view recreation.
	 */
	public void setNewTemplatePick(boolean newState,int position)
	{
		indexOfChoosenTemplate=position;
		templates[position].setChoosen(newState);
		adapter.notifyDataSetChanged();
	}


	public void enableNextButton()
	{
		nextBtn.setEnabled(true);
		nextBtn.setBackgroundResource(R.drawable.btn_submit_on);
		nextBtn_text.setTextColor(Color.parseColor("#ffffff"));

	}


	public void disableNextButton()
	{


		nextBtn.setEnabled(false);
		nextBtn.setBackgroundResource(R.drawable.btn_submit_off);
		nextBtn_text.setTextColor(disablesBtnTextColor);



	}




	/**
	 * Resets only the flags; it neither refreshes the adapter nor changes the next button.
	 */
	public void clearAllChoices()
	{
		for(int i=0;i<templates.length;i++)
		{
			if(templates[i].isChoosen())
			{
				templates[i].setChoosen(false);
			}
		}
	}


	/**
	 * Returns false for a null array and for an empty one.
	 */
	public boolean checkIfThereArePickedTemplates()
	{
		if(templates!=null)
			for(int i=0;i<templates.length;i++)
			{
				if(templates[i].isChoosen())
				{
					return true;
				}
			}

		return false;

	}



	public void showTournamnetRulesDialog(){

		final Dialog dlg=new Dialog(getActivity());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = vi.inflate(R.layout.tournament_rules_dialog, null); 

		RelativeLayout dialog_container=(RelativeLayout)layout.findViewById(R.id.dialog_container);
		// Any touch on the container dismisses the dialog; returning false leaves the event
		// unconsumed.
		dialog_container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(dlg.isShowing())
				{
					dlg.dismiss();
				}
				return false;
			}
		});

		ImageView dismiss_btn=(ImageView)layout.findViewById(R.id.dismiss_btn);
		dismiss_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dlg.dismiss();

			}
		});





		dlg.setCancelable(true);
		// A ColorDrawable with value 0 is fully transparent, so only the inflated layout is
		// visible.
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dlg.setContentView(layout);
		dlg.show();
	}



	/**
	 * lv is null until onCreateView runs, so an earlier call is ignored.
	 */
	public void setListPosiiton(int position){

		if(lv!=null)
			lv.setSelection(position);
	}



}
