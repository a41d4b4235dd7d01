/*
 * Collects a feedback type, a comment and an email or phone contact, checks them, and posts them
 * to the feedback service. onCreateView binds the views and sends their clicks to onClick. There,
 * the email and phone cases reset the contact field's input type, length limit and contactType,
 * and the send case runs validateInput and then builds a FeedBackRequest for submitFeedback.
 * submitFeedback keeps one call in pendingCall, and its reply either opens showDoneDialog or makes
 * the send button clickable again.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.FeedBackRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBack extends Fragment implements View.OnClickListener{
     /**
      * Kept so the send case can look up the checked feedback-type button through it.
      */
     View rootView;
     @BindView(R.id.toolTitle)
     TextView toolTitle;
     @BindView(R.id.backPress)
     RelativeLayout backPress;
     @BindView(R.id.send_button)
     Button send_button;

     @BindView(R.id.help)
     RadioButton help;
     @BindView(R.id.bug)
     RadioButton bug;
     @BindView(R.id.suggestion)
     RadioButton suggestion;

     @BindView(R.id.email)
     RadioButton email;
     @BindView(R.id.phone)
     RadioButton phone;

     @BindView(R.id.feedback_type)
     RadioGroup feedback_type;
     @BindView(R.id.contact_type)
     RadioGroup contact_type;

     @BindView(R.id.feedback_comment)
     EditText feedback_comment;
     @BindView(R.id.contact)
     EditText contact;

     @BindView(R.id.mainProgress)
    ProgressBar mainProgress;

    /**
     * Either "email" or "phone". It starts as "email", so until a contact button is clicked the
     * contact is checked as an email address; only the email and phone clicks change it.
     */
    String contactType = "email";
    /**
     * The feedback call in flight, if any; submitFeedback cancels it before starting a new one.
     */
    private Call<SetInterestRequest> pendingCall;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feedback_frag, container, false);
        ButterKnife.bind(this,rootView);

        toolTitle.setText(getString(R.string.feedback));
        backPress.setOnClickListener(this);
        send_button.setOnClickListener(this);

        contact_type.setOnClickListener(this);

        // The two contact buttons get the listener themselves, so choosing one reaches onClick and
        // resets the contact field.
        email.setOnClickListener(this);
        phone.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.email:
                // Email mode allows up to 500 characters; the new filter array replaces any
                // earlier one, such as the phone limit.
                contact.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                contactType = "email";
                contact.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});
                break;

            case R.id.phone:
                // Phone mode caps input at 10 characters; with the checks in validateInput, this
                // means exactly ten digits are accepted.
                contact.setInputType(InputType.TYPE_CLASS_PHONE);
                contact.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                contactType = "phone";
                break;

            case R.id.backPress:
                // Focus is cleared and the keyboard hidden before going back.
                feedback_comment.clearFocus();
                contact.clearFocus();
                AppHelper.hideKeyboard(getActivity());
                getActivity().onBackPressed();

                break;

            case R.id.send_button:

                // With no network the tap does nothing and shows no message.
                if (AppHelper.isNetworkAvailable(getActivity())){
                    // Assumes one feedback type is checked: with none, the id is -1, findViewById
                    // returns null, and reading its text below throws.
                    int selectedId = feedback_type.getCheckedRadioButtonId();
                    RadioButton selected = (RadioButton) rootView.findViewById(selectedId);

                    String comment = feedback_comment.getText().toString().trim();
                    String contactValue = contact.getText().toString().trim();

                    // The comment is checked trimmed, so whitespace alone counts as empty, but it
                    // is sent untrimmed below; every sent text is lowercased.
                    if (validateInput(contactType,comment,contactValue)){
                        mainProgress.setVisibility(View.VISIBLE);
                        FeedBackRequest feedBackRequest = new FeedBackRequest();

                        feedBackRequest.setDeviceid(AppHelper.deviceId);
                        feedBackRequest.setLanguage(AppHelper.language);
                        feedBackRequest.setUserid(Prefs.getString("user_ID",""));

                        // The feedback type sent is the checked button's own label, lowercased.
                        feedBackRequest.setType_of_feedback(selected.getText().toString().trim().toLowerCase());
                        feedBackRequest.setFeedback_content(feedback_comment.getText().toString().toLowerCase());
                        feedBackRequest.setType_of_contact(contactType);

                        feedBackRequest.setContact_content(contact.getText().toString().trim().toLowerCase());

                        // Made unclickable before sending so a second tap cannot submit again;
                        // only an error reply or a failure makes it clickable again.
                        send_button.setClickable(false);
                        submitFeedback(feedBackRequest);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Checks in this order and stops at the first failure, showing its toast: empty comment, empty
     * contact type, an email that fails Patterns.EMAIL_ADDRESS, a phone under ten characters, then
     * a phone with anything but digits. E.g. phone "98765" gets the valid_phone message, while
     * "98765abcd0" passes the length check but fails the digit check.
     */
    private boolean validateInput(String contactType, String comment, String contactValue) {

        if (comment.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_LONG).show();
            return false;
        }
        else if (contactType.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_LONG).show();
            return false;
        }


        else if (contactType.equalsIgnoreCase("email") && !Patterns.EMAIL_ADDRESS.matcher(contactValue).matches()) {
            Toast.makeText(getActivity(), getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
            return false;
        }else if (contactValue.length() < 10 && contactType.equalsIgnoreCase("phone")) {
            Toast.makeText(getActivity(), getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();
            return false;
        }else if (!contactValue.matches("[0-9]+")&& contactType.equalsIgnoreCase("phone")) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_SHORT).show();
            return false;
        }
        else return true;

    }

    private void submitFeedback(FeedBackRequest post) {

        if (pendingCall != null) {
            pendingCall.cancel();
        }

        // The user id is set here as well as in onClick, from the same stored value.
        post.setUserid(Prefs.getString("user_ID",""));

        pendingCall = ApiClient.getInstance().getApiServices().feedback(post);
        pendingCall.enqueue(new Callback<SetInterestRequest>() {
            @Override
            public void onResponse(Call<SetInterestRequest> call, Response<SetInterestRequest> response) {
                try {
                    // The progress bar is hidden on any reply, but the done dialog appears only
                    // for HTTP 200; any other code shows an error and lets the user send again.
                    mainProgress.setVisibility(View.GONE);

                    Log.e("Test=>","Reaching");
                    if (response.code() == 200)
                        showDoneDialog(getActivity());
                    else {
                        send_button.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SetInterestRequest> call, Throwable t) {
                // A network failure shows an error and lets the user send again, but only while
                // the fragment is still attached to an activity.
                if (getActivity() != null) {
                    mainProgress.setVisibility(View.GONE);
                    send_button.setClickable(true);
                    Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showDoneDialog(Context context) {

        final Dialog dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.publisher_req_done);
        // Touching outside does not close it, and the transparent window background lets the
        // layout's own background show.
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView ok = (TextView) dialog.findViewById(R.id.okay);
        TextView textContent = (TextView) dialog.findViewById(R.id.text_content);
        TextView text_title = (TextView) dialog.findViewById(R.id.text_title);
        text_title.setText(getString(R.string.feedback_title));
        textContent.setText(getString(R.string.feedback_msz));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // OK closes the dialog and pops the back stack, leaving the feedback screen.
                getFragmentManager().popBackStack();
            }
        });
        dialog.show();

    }
}
