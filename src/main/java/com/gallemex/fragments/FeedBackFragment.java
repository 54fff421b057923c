/*
 * Feedback form that takes an e-mail address and a message, validates them when Send is pressed,
 * and submits them through Connector. A non-cancelable "sending" dialog stays up until Connector's
 * feedback callback dismisses it, shows a toast, and clears the fields on success. The callback is
 * installed in onCreateView and again on each onResume, and is removed in onPause, which also
 * closes the dialog.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.R;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class FeedBackFragment extends Fragment {

	EditText insert_mail_editText, insert_feedback_editText;
	TextView please_fill_in_tv;
	Button send_btn;
	Connector connector;
	AlertDialog sending_dlg;
	
	public static FeedBackFragment newInstance() {
		FeedBackFragment feedback_fragment = new FeedBackFragment();
		return feedback_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.feedback, container, false);
		
		connector = Connector.getConnector(getActivity());
		setResponseListsner();
		findViews(root);

		send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message is checked before the address, so when both are invalid only the
				// empty-message error is shown.
				if (validate_feedback()) {
					if (validate_mail()) {
						// The dialog is created before the request so that the response callback
						// has a dialog to dismiss.
						showSendingDialog();
						please_fill_in_tv.setVisibility(View.GONE);
							connector.send_feedback(insert_mail_editText.getText().toString(), insert_feedback_editText.getText().toString());
					} else {
						please_fill_in_tv.setText(getString(R.string.wrong_email_format));
						please_fill_in_tv.setVisibility(View.VISIBLE);
						insert_mail_editText.requestFocus();
					}

				} else {
					please_fill_in_tv.setText(getString(R.string.please_fill_in));
					please_fill_in_tv.setVisibility(View.VISIBLE);
					insert_feedback_editText.requestFocus();
				}

			}
		});
		
		return root;
	}

	private void findViews(View root) {
		insert_mail_editText = (EditText) root
				.findViewById(R.id.insert_mail_editText);
		insert_feedback_editText = (EditText) root
				.findViewById(R.id.insert_feedback_editText);
		please_fill_in_tv = (TextView) root.findViewById(R.id.please_fill_in_tv);
		send_btn = (Button) root.findViewById(R.id.send_btn);
	}

	public boolean validate_mail() {

		// The only rule is that "@" appears: "a@b" passes and "ab" fails.
		return insert_mail_editText.getText().toString().contains("@") ;
		
	}
	
	public boolean validate_feedback() {

		// Whitespace-only text counts as non-empty.
		return !insert_feedback_editText.getText().toString().isEmpty();
	}

	private void setResponseListsner() {
		connector.setonFeedbackListener(new Connector.onFeedbackResponse() {

			@Override
			public void feedbackResponse(boolean isSuccessful) {
				
				if(sending_dlg != null && sending_dlg.isShowing())
				{
					sending_dlg.dismiss();
				}
				// Fields are cleared only on success, so a failed send keeps the text for another
				// try.
				if(isSuccessful){
					insert_mail_editText.setText("");
					insert_feedback_editText.setText("");
				}
				
				Toast.makeText(getActivity(), getString(isSuccessful?R.string.thank_you:R.string.sorry_feedback_failed), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// The dialog is dismissed here because setCancelable(false) gives the user no way to close
		// it.
		connector.unRegisterFeedbackListsner();
		if (sending_dlg != null && sending_dlg.isShowing()) {
			sending_dlg.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setResponseListsner();
	}
	
	public void showSendingDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This reuses a loading layout whose view ids carry "friends" names, relabelled for
		// sending feedback.
		View layout = inflater.inflate(
				R.layout.tournament_loading_games_list_dialog_color_box, null);

		TextView fetching_friends_tv = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		fetching_friends_tv.setText(getResources().getString(R.string.sending_your_feedback));

		TextView please_add_friends_txt = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);
		please_add_friends_txt.setText(getResources().getString(R.string.please_wait));
		AlertDialog.Builder tournament_loading_dlg = new AlertDialog.Builder(
				getActivity());
		tournament_loading_dlg.setCancelable(false);
		tournament_loading_dlg.setView(layout);
		sending_dlg = tournament_loading_dlg.create();
		sending_dlg.show();
	}
}
