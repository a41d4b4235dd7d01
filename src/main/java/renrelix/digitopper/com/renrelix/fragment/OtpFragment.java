/*
 * Handles the OTP step of phone sign-in. The number and country code come from the arguments;
 * Firebase phone verification starts for the number with a fixed "+91" prefix, and a 30-second
 * resend countdown runs. The code can be typed into the boxes, arrive by a local broadcast with
 * action "otp" while the fragment is resumed, or come from Firebase auto-verification. A typed
 * code needs the verificationId saved in onCodeSent, while auto-verification signs in straight
 * away with the credential it gives. On successful sign-in the activity gets the mobile number
 * through OnTextSelectedListener, unless the user has pressed the back control.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.concurrent.TimeUnit;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.OnTextSelectedListener;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class OtpFragment extends Fragment implements View.OnClickListener {


    private OtpTextView otpView;
    FirebaseAuth auth;
    private TextView resendText,mobileText;
    private String mobileNumber,countryCode;
    OnTextSelectedListener listener;
    LinearLayout mobileBox;
    private RelativeLayout backButton;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    private String verificationId;
    private Button otpButton;

    /**
     * The back control sets this to false, so a sign-in that finishes later does not call the
     * listener; onCreateView sets it true again.
     */
    boolean isActive = true;

    /**
     * Runs 30000 ms and ticks every 1000 ms; while it runs the resend text cannot be clicked and
     * shows the time left, and onFinish makes it clickable again in the selected colour.
     */
    CountDownTimer resendTimer = new CountDownTimer(30000, 1000) {

        public void onTick(long millisUntilFinished) {
            resendText.setTextColor(getActivity().getResources().getColor(R.color.textColor));
            resendText.setClickable(false);
            resendText.setText(getString(R.string.resend_otp_only) + " :( " + formatCountdown(millisUntilFinished) + " )");
        }
        public void onFinish() {
            resendText.setText(getString(R.string.resend_otp_only));
            resendText.setClickable(true);
            resendText.setTextColor(getActivity().getResources().getColor(R.color.selectedColor));
        }

    };

    /**
     * Needs mobileText found first and sends the OTP request as soon as the view is built; with no
     * arguments nothing is shown or requested. Missing keys become empty strings.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args!=null){
            mobileNumber= args.getString("MobileNo","");
            countryCode= args.getString("CountryCode","");
            mobileText.setText("+" + countryCode + "-" + mobileNumber);
            requestOtp(mobileNumber);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.otp_screen, container, false);

        // The host activity must implement OnTextSelectedListener, or this cast throws
        // ClassCastException.
        auth = FirebaseAuth.getInstance();
        listener = (OnTextSelectedListener) getActivity();
        otpView = (OtpTextView) view.findViewById(R.id.otp_view);
        mobileBox = (LinearLayout) view.findViewById(R.id.mobile_box);
        resendText = (TextView) view.findViewById(R.id.resend_OTP);
        mobileText = (TextView) view.findViewById(R.id.mobile_txt);
        backButton = (RelativeLayout) view.findViewById(R.id.backClick);
        otpButton = (Button) view.findViewById(R.id.otp_button);

        backButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        mobileBox.setOnClickListener(this);
        otpButton.setOnClickListener(this);

        isActive = true;

        loadArguments();

        // Only changes how the button looks: enabled look and keyboard hidden once all boxes are
        // filled, disabled look when the length is anything but 6. The click handler checks the
        // length again itself.
        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onOTPComplete(String s) {
                otpButton.setBackgroundResource(R.drawable.counti_selected);
                AppHelper.hideKeyboard(getActivity());
            }

            @Override
            public void onInteractionListener() {

                if (otpView.getOTP().length()!=6) {
                    otpButton.setBackgroundResource(R.drawable.disable_button);
                }

            }
        });


        return view;
    }

    /**
     * Any exception while building the credential is swallowed, so the tap then does nothing.
     */
    private void verifyOtp(String code){
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithCredential(credential);

        } catch (Exception e){

        }
    }

    /**
     * A failed sign-in is ignored; a successful one reaches the listener only while isActive is
     * true.
     */
    private void signInWithCredential(PhoneAuthCredential phoneAuthCredential) {
        auth.signInWithCredential(phoneAuthCredential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful() && isActive) {
                            listener.onTextSelected(mobileNumber);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // Registered in onResume and removed in onPause, so broadcast codes fill the boxes only
        // while the screen is in front.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otpReceiver,
                new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(otpReceiver);
    }

    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                // Only fills the boxes; verifying still goes through the button.
                otpView.setOTP(message);
            }
        }
    };

    /**
     * Each call makes fresh callbacks, restarts the countdown and asks Firebase to send a code,
     * with a 30-second timeout, tied to the activity. Resending calls this again without a
     * force-resending token.
     */
    private void requestOtp(String mobile) {
        createCallbacks();
        String phoneNumber = "+91" + mobile;
        resendTimer.start();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 30, TimeUnit.SECONDS,
                getActivity(), callbacks);
    }

    private void createCallbacks() {
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                String code = phoneAuthCredential.getSmsCode();
                // Instant verification supplies no code, so the boxes are filled only when there
                // is one; the supplied credential signs in without waiting for the button.
                if (code != null)
                    otpView.setOTP(code);
                signInWithCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // A failure is only printed; the countdown keeps running and no message is shown.
                e.printStackTrace();
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(verificationId, forceResendingToken);
                // Each code sent replaces the stored ID, so the button always verifies against the
                // latest request.
                OtpFragment.this.verificationId = verificationId;
            }
        };
    }

    /**
     * Splits the time into whole minutes and the seconds left, with no zero padding: 25000 ms
     * gives "0 : 25 " and 65000 ms gives "1 : 5 ".
     */
    private String formatCountdown(long millis){

        return String.format("%d : %d ",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override
    public void onDestroy() {
        // onFinish is called by hand to put the resend text back in its clickable state, then the
        // timer is cancelled so no more ticks arrive.
        if (resendTimer!=null){
            resendTimer.onFinish();
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets and stops the countdown when the screen leaves view, in the same way as
        // onDestroy.
        if (resendTimer!=null){
            resendTimer.onFinish();
            resendTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // The number box goes back to change the number; resend requests a new code and restarts
        // the countdown; the back control clears isActive first; the button verifies only when six
        // characters are entered, and otherwise shows a toast.
        switch (view.getId()){
            case R.id.mobile_box:
                getActivity().onBackPressed();
                break;
            case R.id.resend_OTP:
                requestOtp(mobileNumber);
                break;
            case R.id.backClick:
                isActive = false;
                getActivity().onBackPressed();
                break;
            case R.id.otp_button:
                if (otpView.getOTP().length()==6) {
                    verifyOtp(otpView.getOTP().trim());
                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.otp_validation), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
