/*
 * Collects a publisher opt-out form and sends it to the server. The send button reads and trims
 * the six inputs and checks them with validateForm. If they pass, it locks the button, shows the
 * progress bar and passes a request to submitOptOut. submitOptOut cancels any earlier call and
 * enqueues a new one. On status 200 it opens a success dialog whose okay pops this fragment off
 * the back stack; any other outcome unlocks the button and shows an error.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

/**
 * Publisher opt-out form. All six fields are required and the email must be a valid address, as in
 * NotificationHelp. Submission sends them with the stored device and user ids.
 */
public class PublisherDetails extends Fragment implements View.OnClickListener {

    @BindView(R.id.toolTitle)
    TextView toolTitle;
    @BindView(R.id.backPress)
    RelativeLayout backPress;
    @BindView(R.id.send_button)
    Button send_button;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_email)
    EditText edit_email;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_pub_name)
    EditText edit_pub_name;
    @BindView(R.id.edit_designation)
    EditText edit_designation;
    @BindView(R.id.optout_reason)
    EditText optout_reason;
    @BindView(R.id.mainProgress)
    ProgressBar mainProgress;


    /**
     * The latest opt-out request. submitOptOut cancels it before replacing it, so only one request
     * from this form is ever in flight.
     */
    private Call<SetInterestRequest> pendingCall;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.publisher_detail_frag, container, false);
        ButterKnife.bind(this, root);
        // The title is fixed here and does not come from arguments, unlike the other help
        // fragments.
        toolTitle.setText(getString(R.string.publisher_details));
        backPress.setOnClickListener(this);
        send_button.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backPress:
                getActivity().onBackPressed();
                break;

            case R.id.send_button:
                // The trimmed values are used only for validation, so input made of nothing but
                // spaces counts as empty.
                String name = edit_name.getText().toString().trim();
                String email = edit_email.getText().toString().trim();
                String phoneNo = edit_phone.getText().toString().trim();
                String publisherName = edit_pub_name.getText().toString().trim();
                String designation = edit_designation.getText().toString().trim();
                String optOutReason = optout_reason.getText().toString().trim();

                if (validateForm(name, email, phoneNo, publisherName, designation, optOutReason)) {
                    FeedBackRequest optOutRequest = new FeedBackRequest();
                    optOutRequest.setDeviceid(AppHelper.deviceId);
                    optOutRequest.setLanguage(AppHelper.language);
                    // The fields are read and trimmed a second time. Nothing changes them between
                    // validation and this point, so the request carries the same values that
                    // passed validation.
                    optOutRequest.setName(edit_name.getText().toString().trim());
                    optOutRequest.setEmail(edit_email.getText().toString().trim());
                    optOutRequest.setPhone(edit_phone.getText().toString().trim());
                    optOutRequest.setPublisher_name(edit_pub_name.getText().toString().trim());
                    optOutRequest.setDesignation(edit_designation.getText().toString().trim());
                    optOutRequest.setOpt_out_reason(optout_reason.getText().toString().trim());
                    // submitOptOut sets the user id again from the same key, so the later value is
                    // the one that is sent.
                    optOutRequest.setUserid(Prefs.getString("user_ID", ""));
                    // Blocks a second submit while the request runs. A failed request makes the
                    // button clickable again.
                    send_button.setClickable(false);
                    mainProgress.setVisibility(View.VISIBLE);
                    submitOptOut(optOutRequest);
                }


                break;
        }
    }


    /**
     * The checks run in order, and the first failure shows one toast and stops. For example, an
     * empty name reports req_msz even when the email is also bad, and an email of "a@" reaches the
     * format check and reports valid_email.
     */
    private boolean validateForm(String name, String email, String phoneNo, String publisherName, String
            designation, String optOutReason) {

        if (name.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_SHORT).show();
            return false;

        } else if (email.isEmpty()) {

            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getActivity(), getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
            return false;
        } else if (phoneNo.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_SHORT).show();
            return false;
        } else if (publisherName.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_SHORT).show();
            return false;
        } else if (designation.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_SHORT).show();
            return false;
        } else if (optOutReason.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.req_msz), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shown after the request succeeds. Okay closes it and then acts on the fragment manager.
     */
    private void showSuccessDialog(Context context) {

        // The dialog is built on the context that is passed in, which the caller supplies as the
        // current activity.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.publisher_req_done);
        // Taps outside the dialog do not close it. The back key can still cancel it without
        // running the okay handler, in which case the form stays on screen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        TextView okay = dialog.findViewById(R.id.okay);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // After a detach getFragmentManager returns null, so the pop is skipped. While
                // attached, popping returns to whatever screen pushed this form.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        dialog.show();


    }


    private void submitOptOut(FeedBackRequest optOutRequest) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        // The user id is read from Prefs at send time, overwriting the value the caller set.
        optOutRequest.setUserid(Prefs.getString("user_ID", ""));
        // The response type is SetInterestRequest, but only its HTTP status code is checked.
        pendingCall = ApiClient.getInstance().getApiServices().publisheroptout(optOutRequest);
        pendingCall.enqueue(new Callback<SetInterestRequest>() {
            @Override
            public void onResponse(Call<SetInterestRequest> call, Response<SetInterestRequest> response) {
                try {

                    // The progress bar is hidden for every response code, but the success dialog
                    // opens only on 200 while attached; other codes show an error.
                    mainProgress.setVisibility(View.GONE);
                    // On success send_button is left unclickable, so the form stays locked until
                    // the dialog pops it.
                    if (response.code() == 200) {
                        if (getActivity() != null) {
                            // The dialog opens only while an activity is attached; if the response
                            // arrives after detach, no dialog is shown.
                            showSuccessDialog(getActivity());
                        }
                    } else {
                        send_button.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the response is printed and swallowed,
                    // so it is not propagated out of the callback.
                    e.printStackTrace();
                }
            }

            // A failure also hides the progress bar, shows an error and lets the user send again.
            @Override
            public void onFailure(Call<SetInterestRequest> call, Throwable t) {
                Log.e("Testfail=>", "Reaching");
                mainProgress.setVisibility(View.GONE);

                // The button unlock and the toast happen only while attached. A cancelled call
                // also lands in onFailure, so it can reach this branch too.
                if (getActivity() != null) {
                    send_button.setClickable(true);
                    Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
