/*
 * Computes projectile energy from a weight and a velocity typed into two fields, and shows the
 * result with three decimals. In metric mode it reads grams and m/s and gives joules; in imperial
 * mode it reads grains and ft/s and gives foot-pounds. The shared imperialMode flag picks the
 * formula that calculateEnergy applies. Every edit of either field, and every press of the unit
 * toggle, runs calculateEnergy again. When MainActivity.firstLaunch is true it also adds a banner
 * ad sized from the screen width, and the Done or Enter key on the velocity field hides the
 * keyboard.
 */
package app.calculator.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivazo.airgun.airgunkalkulator.MainActivity;

import res.CalcStrings;
import res.LayoutIds;
import res.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.text.DecimalFormat;

public class EnergyFragment extends Fragment {
    private EditText weightInput;
    private EditText velocityInput;
    private TextView energyResult;
    /**
     * Starts false, so the screen opens in metric mode, and only the toggle button flips it;
     * numbers already typed are not converted when it flips, they are just read in the other unit
     * system.
     */
    boolean imperialMode = false;
    private TextView modeLabel;
    private TextView weightLabel;
    private TextView velocityLabel;

    public EnergyFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(LayoutIds.energyFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The whole ad block runs only while MainActivity.firstLaunch is true; otherwise the ad
        // container is left as the layout inflated it.
        if (MainActivity.firstLaunch) {
            // Objects
            LinearLayout layout2;



// Instantiate layout
            layout2 = view.findViewById(ViewIds.energyAdContainer);

            // The ad view is built from the application context rather than the activity, and it
            // is placed in the container before its size and request are set.
            BaseAdView adView2 = new AdView(requireActivity().getApplicationContext());

            adView2.setAdUnitId("YOUR_ENERGY_AD_UNIT_ID");

            layout2.addView(adView2);


            // Initiate a generic request to load it with an ad
            AdRequest request2 = new AdRequest.Builder().build();

            // The size is set before loadAd below, since an ad view needs a size before it can
            // load.
            AdSize adSize = buildAdSize();
            // setting the ad size.
            adView2.setAdSize(adSize);
            // loading up that ad...

            adView2.loadAd(request2);

            // The listener is attached after loadAd has been called; when an ad arrives, the
            // container's X rotation is reset to 0 before it is passed to MainActivity.bounceView
            // with 360f and 2000.
            adView2
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();


                            layout2.setRotationX(0);
                            MainActivity.bounceView(layout2, 360f, 2000);
                        }
                    });
        }

        weightInput = view.findViewById(ViewIds.energyWeightInput);
        velocityInput = view.findViewById(ViewIds.energyVelocityInput);
        energyResult = view.findViewById(ViewIds.energyResult);
        modeLabel = view.findViewById(ViewIds.energyModeLabel);
        weightLabel = view.findViewById(ViewIds.energyWeightLabel);
        velocityLabel = view.findViewById(ViewIds.energyVelocityLabel);


        final View button = view.findViewById(ViewIds.energyUnitToggle);


        // Each press swaps the mode label and both unit labels to the matching CalcStrings
        // entries, then recalculates at once, so the shown result always matches the current mode.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                imperialMode = !imperialMode;


                if (imperialMode) {


                    modeLabel.setText(CalcStrings.modeImperial);

                    weightLabel.setText(CalcStrings.weightImperial);
                    velocityLabel.setText(CalcStrings.velocityImperial);


                } else {


                    modeLabel.setText(CalcStrings.modeMetric);
                    weightLabel.setText(CalcStrings.weightMetric);
                    velocityLabel.setText(CalcStrings.velocityMetric);

                }

                calculateEnergy();


            }
        });


        // Add listeners to recalculate when input values change
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires on every keystroke, so the result follows the input live; an
                // empty field or a partial number such as "." makes calculateEnergy show 0.000.
                calculateEnergy();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        velocityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateEnergy();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Done, Search or an Enter key-down hides the keyboard and consumes the action;
        // Shift+Enter returns false, which leaves the event to the field's default handling.
        velocityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Hide keyboard
                    if (event == null || !event.isShiftPressed()) {
                        hideKeyboard();
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // Calculate initial result
        calculateEnergy();
    }

    /**
     * Both fields are read as text on every call and the formula E = m·v²/2 is applied. In metric
     * mode the /2000 halves the product and turns grams into kilograms, giving joules: 1 g at 100
     * m/s gives 100·100·1/2000 = 5.000. Any parse failure, such as an empty field or stray text,
     * is caught and shows 0.000.
     */
    private void calculateEnergy() {
        try {
            String weightText = weightInput.getText().toString();
            String velocityText = velocityInput.getText().toString();
            if (imperialMode) {
                // ft/s × 0.3048 gives m/s and grains × 0.0648 gives grams; /2000 yields joules and
                // /1.3558 turns joules into foot-pounds. For example, 10 gr at 1000 ft/s gives
                // 304.8² × 0.648 / 2000 ≈ 30.100 J, shown as 22.201.
                energyResult.setText(new DecimalFormat("#0.000").format(/*E = (1/2)mv² */((Double.parseDouble(velocityText) * 0.3048 * Double.parseDouble(velocityText) * 0.3048 * Double.parseDouble(weightText) * 0.0648 / 2000.0 / 1.3558))));


            } else {
                energyResult.setText(new DecimalFormat("#0.000").format(Double.parseDouble(velocityText) * Double.parseDouble(velocityText) * Double.parseDouble(weightText) / 2000.0));

            }

        } catch (Exception e) {
            // The pattern "#0.000" always prints at least one integer digit and exactly three
            // decimals, so zero appears as 0.000, and the decimal separator follows the default
            // locale.
            energyResult.setText(new DecimalFormat("#0.000").format(0));

        }
    }

    /**
     * The width is the screen width in dp (pixels divided by density, truncated), and the height
     * is that dp width divided by 3.2 and rounded. For example, 1080 px at density 2.625 is 411.43
     * dp, which gives an ad size of 411 by 129.
     */
    private AdSize buildAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Calculate the dp width
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        int width = (int) dpWidth;

        // Calculate the height proportionally based on a 3.2:1 ratio and round to the nearest whole number
        int height = Math.round(dpWidth / 3.2f);

        return new AdSize(width, height);
    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception in either step
     * is caught and ignored, so hiding the keyboard and clearing focus are each tried on their
     * own.
     */
    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {

            imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
        try {
            requireActivity().getCurrentFocus().clearFocus();
        } catch (Exception ignored) {
        }
    }


}
