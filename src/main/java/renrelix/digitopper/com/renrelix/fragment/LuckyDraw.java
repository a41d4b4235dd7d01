/*
 * Sends the user's phone number to the lucky-draw endpoint together with the device id and the
 * stored user id. A submit tap passes an online check and a length check, then disables the button
 * and sends the request. A 200 response opens a confirmation dialog, whose okay button records
 * View_LuckyDraw_Status as "1" in Prefs and pops the back stack. Other status codes and failures
 * re-enable submit and show an error toast.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.FeedBackRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for submitting a phone number for the lucky draw. AppHelper.deviceId is both the code
 * shown to the user and the code and device id sent.
 */
public class LuckyDraw extends Fragment implements View.OnClickListener {
    @BindView(R.id.submit_code)
    Button submit_code;
    @BindView(R.id.mobileValue)
    EditText mobileValue;
    @BindView(R.id.mainProgress)
    ProgressBar mainProgress;
    @BindView(R.id.code_Value)
    TextView code_Value;
    @BindView(R.id.backPress)
    RelativeLayout backPress;
    @BindView(R.id.toolTitle)
    TextView toolTitle;
    View rootView;
    /**
     * submitRequest cancels this call before sending another.
     */
    private Call<SetInterestRequest> luckyDrawCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lucky_draw_frag, container, false);
        ButterKnife.bind(this, rootView);
        toolTitle.setText(getString(R.string.lucky_draw));
        backPress.setOnClickListener(this);
        submit_code.setOnClickListener(this);
        code_Value.setText(AppHelper.deviceId);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backPress:
                // The keyboard is hidden first so it does not stay open over the screen being
                // returned to.
                AppHelper.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.submit_code:
                // Offline, the tap does nothing at all: no message appears and the button stays
                // enabled.
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    if (isValidPhone(mobileValue.getText().toString().trim())) {
                        mainProgress.setVisibility(View.VISIBLE);
                        FeedBackRequest model = new FeedBackRequest();
                        model.setDeviceid(AppHelper.deviceId);
                        // The user id comes from Prefs key "user_ID", or "" if it was never
                        // stored.
                        model.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
                        model.setPhone(mobileValue.getText().toString().trim());
                        model.setCode(AppHelper.deviceId);
                        // Disabled before sending so a second tap cannot submit again. A failed
                        // request re-enables it.
                        submit_code.setClickable(false);
                        submitRequest(model);
                    }
                }
                break;
        }
    }

    /**
     * Only the length is checked. A trimmed value of 9 characters fails with a toast, and one of
     * 10 or more passes whatever characters it holds.
     */
    private boolean isValidPhone(String target) {
        if (target.length() < 10) {
            Toast.makeText(getActivity(), getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void submitRequest(FeedBackRequest model) {
        if (luckyDrawCall != null) {
            luckyDrawCall.cancel();
        }
        luckyDrawCall = ApiClient.getInstance().getApiServices().luckydraw(model);
        luckyDrawCall.enqueue(new Callback<SetInterestRequest>() {
            @Override
            public void onResponse(Call<SetInterestRequest> call, Response<SetInterestRequest> response) {
                try {
                    mainProgress.setVisibility(View.GONE);
                    Log.e("Test=>", "Reaching");
                    if (response.code() == 200) {
                        showSuccessDialog(getActivity());
                    } else {
                        // A non-200 answer re-enables submit so the user can retry.
                        submit_code.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SetInterestRequest> call, Throwable t) {
                // A failed request shows an error and lets the user submit again
                if (getActivity() != null) {
                    mainProgress.setVisibility(View.GONE);
                    submit_code.setClickable(true);
                    Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds the confirmation dialog from the publisher_req_done layout with the lucky-draw title
     * and message. Tapping outside does not close it. The okay handler stores the status flag
     * before dismissing and popping the back stack.
     */
    private void showSuccessDialog(Context mContext) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.publisher_req_done);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the layout's own background visible around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView okay = dialog.findViewById(R.id.okay);
        TextView text_content = dialog.findViewById(R.id.text_content);
        TextView text_title = dialog.findViewById(R.id.text_title);
        text_title.setText(getString(R.string.luckydrawTitle));
        text_content.setText(getString(R.string.luckydrawTitle_msz));
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.pixplicity.easyprefs.library.Prefs.putString("View_LuckyDraw_Status", "1");
                dialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });
        dialog.show();
    }
}
