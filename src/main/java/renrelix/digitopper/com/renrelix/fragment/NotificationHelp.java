/*
 * Shows a help screen for not receiving notifications and routes the user from it. Each
 * phone-brand row and the "other phone" row opens PolicyDetails in R.id.HelpFrame, passing that
 * row's title as "headTitle" so PolicyDetails can pick the matching asset page. The back row hands
 * control to the activity. The "not resolved" row opens a dialog that shows the stored device id
 * and asks for an email. A valid email is sent with the device id and language through ApiClient,
 * and the fragment keeps the latest request in pendingCall so that a new send cancels the previous
 * one.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class NotificationHelp extends Fragment implements View.OnClickListener {

    @BindView(R.id.toolTitle)
    TextView toolTitle;
    @BindView(R.id.backPress)
    RelativeLayout backPress;
    @BindView(R.id.oneplus)
    LinearLayout oneplus;
    @BindView(R.id.oppo)
    LinearLayout oppo;
    @BindView(R.id.redmi)
    LinearLayout redmi;
    @BindView(R.id.vivo)
    LinearLayout vivo;
    @BindView(R.id.other_phone)
    LinearLayout other_phone;
    @BindView(R.id.not_resolve)
    LinearLayout not_resolve;

    /**
     * Opened in onCreateView, so it is null until the view has been created; showDeviceIdDialog
     * depends on that call having happened first.
     */
    private SharedPreferences prefs;
    /**
     * Holds the most recent not-received request. Each send cancels whatever is still stored here
     * before it replaces it, so at most one request from this fragment is in flight.
     */
    private Call<SetInterestRequest> pendingCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.notification_help_frag, container, false);
        ButterKnife.bind(this, root);
        // Private "RenreLix" preferences file; only "Device_ID" is read from it, when the dialog
        // opens.
        prefs = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);

        backPress.setOnClickListener(this);
        oppo.setOnClickListener(this);
        oneplus.setOnClickListener(this);
        redmi.setOnClickListener(this);
        vivo.setOnClickListener(this);
        other_phone.setOnClickListener(this);
        not_resolve.setOnClickListener(this);

        // Without arguments the toolbar keeps whatever text the layout gives it. With arguments
        // but no "headTitle" key, the title is set to an empty string.
        Bundle data = getArguments();
        if (data != null) {
            String toolTitleName = data.getString("headTitle", "");
            toolTitle.setText(toolTitleName);
        }
        return root;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        Fragment detail;
        // Each brand row and the other-phone row follow the same steps and differ only in the
        // title string, which PolicyDetails.loadHelpPage compares case-insensitively to choose an
        // asset page.
        switch (view.getId()) {
            case R.id.backPress:
                getActivity().onBackPressed();
                break;
            case R.id.oppo:
                bundle = new Bundle();
                bundle.putString("headTitle", getString(R.string.oppo));
                detail = new PolicyDetails();
                detail.setArguments(bundle);
                // Using replace plus addToBackStack lets the back control in PolicyDetails pop
                // back to this list instead of closing the activity.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.HelpFrame, detail).addToBackStack("1")
                        .commit();
                break;

            case R.id.oneplus:
                bundle = new Bundle();
                bundle.putString("headTitle", getString(R.string.oneplus));
                detail = new PolicyDetails();
                detail.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.HelpFrame, detail).addToBackStack("1")
                        .commit();
                break;

            case R.id.redmi:
                bundle = new Bundle();
                bundle.putString("headTitle", getString(R.string.redmi));
                detail = new PolicyDetails();
                detail.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.HelpFrame, detail).addToBackStack("1")
                        .commit();
                break;

            case R.id.vivo:
                bundle = new Bundle();
                bundle.putString("headTitle", getString(R.string.vivo));
                detail = new PolicyDetails();
                detail.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.HelpFrame, detail).addToBackStack("1")
                        .commit();
                break;
            case R.id.other_phone:
                bundle = new Bundle();
                bundle.putString("headTitle", getString(R.string.other_phone));
                detail = new PolicyDetails();
                detail.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.HelpFrame, detail).addToBackStack("1")
                        .commit();
                break;
            case R.id.not_resolve:
                // This opens a dialog and does not navigate, so the fragment stays on screen
                // underneath it.
                showDeviceIdDialog(getActivity());
                break;

        }
    }

    private void showDeviceIdDialog(Context context) {

        // The dialog is built on the activity, not on the context argument, and it uses its own
        // layout with okay, contact, deviceId and email views.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.deviceid_req);
        // This only stops taps outside the dialog from closing it. The back key can still cancel
        // it, because a Dialog is cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        // Fall back to the shared Prefs store when the local preferences have no device id
        AppHelper.deviceId = prefs.getString("Device_ID", "");
        if (AppHelper.deviceId.isEmpty()) {
            AppHelper.deviceId = Prefs.getString("Device_ID", "");
        }
        TextView okay = dialog.findViewById(R.id.okay);
        TextView contact = dialog.findViewById(R.id.contact);
        TextView deviceId = dialog.findViewById(R.id.deviceId);
        final EditText emailId = dialog.findViewById(R.id.email);
        // AppHelper.deviceId is static, and PublisherDetails also sends it as the device id, so
        // this assignment changes what that screen sends too.
        deviceId.setText(AppHelper.deviceId);
        // Only the okay view gets a listener here. The contact view is looked up but given no
        // behaviour.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String email = emailId.getText().toString().trim();
                // On invalid input the dialog stays open so the user can correct the email, and
                // isValidEmail has already shown the reason.
                if (isValidEmail(email)) {
                    FeedBackRequest feedBackRequest = new FeedBackRequest();
                    feedBackRequest.setEmail(email);
                    feedBackRequest.setDeviceid(AppHelper.deviceId);
                    feedBackRequest.setLanguage(AppHelper.language);
                    // The same stored id goes into both the device id and the customer-entered
                    // device id, because the dialog only displays the id and the user cannot edit
                    // it.
                    feedBackRequest.setCustomer_entered_device_id(AppHelper.deviceId);
                    sendNotReceivedRequest(feedBackRequest);
                    // The dialog closes as soon as the request is queued, without waiting for a
                    // result, so the outcome is reported only through toasts.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }


    /**
     * Checks empty input first and the address format second, so an empty field gets the "enter
     * email" message, not the format one. For example, "" gives enter_email as a long toast, and
     * "user@" fails Patterns.EMAIL_ADDRESS and gives valid_email as a short toast.
     */
    private boolean isValidEmail(String email) {

        if (email.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enter_email), Toast.LENGTH_LONG).show();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getActivity(), getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void sendNotReceivedRequest(FeedBackRequest feedBackRequest) {

        // Cancelling in Retrofit still invokes that call's onFailure, so a repeat tap can show the
        // error toast for the cancelled request.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        // The call is made on the shared ApiClient instance. Its response is typed as
        // SetInterestRequest, and only the HTTP status code is read from it.
        pendingCall = ApiClient.getInstance().getApiServices().notification_not_receivd(feedBackRequest);
        pendingCall.enqueue(new Callback<SetInterestRequest>() {
            @Override
            public void onResponse(Call<SetInterestRequest> call, Response<SetInterestRequest> response) {
                try {
                    Log.e("Test=>", "Reaching");
                    // Only status 200 shows the confirmation message; every other status code
                    // produces no message at all.
                    if (response.code() == 200) {

                        Toast.makeText(getActivity(), getString(R.string.not_receive_req_msz), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception raised while handling the response is printed and swallowed,
                    // so it is not propagated out of the callback.
                    e.printStackTrace();

                }
            }

            // A network failure or cancellation shows an error, only while the fragment is attached.
            @Override
            public void onFailure(Call<SetInterestRequest> call, Throwable t) {
                if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
