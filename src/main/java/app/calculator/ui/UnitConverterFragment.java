/*
 * Converts one typed number between grains and grams, foot-pounds and joules, ft/s and m/s, inches
 * and cm, feet or yards and meters, or MRAD and MOA. Seven radio buttons choose the pair and a
 * direction button flips it. The checked radio sets selectedUnit, an index shared by the label
 * arrays and conversionFactors, and the reversed flag decides whether the input is multiplied or
 * divided by that factor. Every edit, radio selection and direction toggle calls convertValue,
 * which shows three decimals, or 0.000 when the input does not parse. When
 * MainActivity.firstLaunch is true it adds a banner ad, and Done or Enter hides the keyboard.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivazo.airgun.airgunkalkulator.MainActivity;

import res.LayoutIds;
import res.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.text.DecimalFormat;

public class UnitConverterFragment extends Fragment {

    // Unit options with their conversion factors to base units
    String[] forwardLabels = {"gr -> g", "ft/P -> J", "ft/s -> m/s",
            "in -> cm", "ft -> m", "yd -> m", "MRAD -> MOA"};
    /**
     * Same order as forwardLabels, with each pair flipped; toggleDirection sets each radio's text
     * from one array or the other at the same index.
     */
    String[] reverseLabels = {"g -> gr", "J -> ft/P", "m/s -> ft/s",
            "cm -> in", "m -> ft", "m -> yd", "MOA -> MRAD"};

    /**
     * Multiplying by a factor converts left to right as written in forwardLabels, and dividing
     * converts the other way. All three arrays must keep the same seven-entry order, because
     * selectedUnit indexes each of them.
     */
    double[] conversionFactors = {
            0.0648,  // grain to gram
            1.3558,  // ft-lb to Joule
            0.3048,  // ft/s to m/s
            2.54,    // inch to cm
            0.3048,  // foot to meter
            0.9144,  // yard to meter
            3.4377   // MRAD to MOA
    };

    public TextView valueInput,resultView;

    public Button directionButton;

    // Unit radio buttons
    public RadioButton grainsRadio,footPoundsRadio,feetPerSecondRadio,inchesRadio,feetRadio,yardsRadio,milRadio;

    // Selected unit and direction
    public int selectedUnit = 0; // Default to grains
    /**
     * False means forward labels and multiplication; only toggleDirection flips it.
     */
    boolean reversed = false;

    public UnitConverterFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(LayoutIds.converterFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // As on the energy screen, the ad is added only while MainActivity.firstLaunch is true.
        if (MainActivity.firstLaunch) {
            // Ad

            LinearLayout layout1;

            layout1 = view.findViewById(ViewIds.converterAdContainer);

            BaseAdView adView1 = new AdView(requireActivity().getApplicationContext());

            adView1.setAdUnitId("YOUR_CONVERTER_AD_UNIT_ID");

            layout1.addView(adView1);

            AdRequest request1 = new AdRequest.Builder().build();

            // Set before loadAd, since the ad view needs a size to load.
            AdSize adSize = buildAdSize();
            adView1.setAdSize(adSize);

            adView1.loadAd(request1);

            // The listener is attached after the load request; on load, the container's X rotation
            // is reset to 0 before it is passed to MainActivity.bounceView.
            adView1
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();


                            layout1.setRotationX(0);
                            MainActivity.bounceView(layout1, 360f, 2000);
                        }
                    });
        }

        directionButton = view.findViewById(ViewIds.converterDirectionButton);

        resultView =  view.findViewById(ViewIds.converterResult);

        valueInput = view.findViewById(ViewIds.converterInput);




        // Initialize radio buttons
        grainsRadio = view.findViewById(ViewIds.grainsRadio);
        footPoundsRadio =  view.findViewById(ViewIds.footPoundsRadio);
        feetPerSecondRadio =  view.findViewById(ViewIds.feetPerSecondRadio);
        inchesRadio =  view.findViewById(ViewIds.inchesRadio);
        feetRadio =  view.findViewById(ViewIds.feetRadio);
        yardsRadio =  view.findViewById(ViewIds.yardsRadio);
        milRadio =  view.findViewById(ViewIds.milRadio);

        // Add listeners to radio buttons
        grainsRadio.setOnCheckedChangeListener(unitCheckListener);
        // All seven radios share unitCheckListener, which keeps only one of them checked and
        // records its index.
        footPoundsRadio.setOnCheckedChangeListener(unitCheckListener);
        feetPerSecondRadio.setOnCheckedChangeListener(unitCheckListener);
        inchesRadio.setOnCheckedChangeListener(unitCheckListener);
        feetRadio.setOnCheckedChangeListener(unitCheckListener);
        yardsRadio.setOnCheckedChangeListener(unitCheckListener);
        milRadio.setOnCheckedChangeListener(unitCheckListener);

        // Set initial labels
        grainsRadio.setText(forwardLabels[0]);
        // The labels start from forwardLabels to match reversed being false; the radio labelled
        // with index i is the one that sets selectedUnit to i.
        footPoundsRadio.setText(forwardLabels[1]);
        feetPerSecondRadio.setText(forwardLabels[2]);
        inchesRadio.setText(forwardLabels[3]);
        feetRadio.setText(forwardLabels[4]);
        yardsRadio.setText(forwardLabels[5]);
        milRadio.setText(forwardLabels[6]);


        // Set up direction button click listener
        directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDirection();
            }
        });

        // Add text change listener for real-time conversion
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Converts on every keystroke; an empty field or a partial number shows 0.000.
                convertValue();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Done, Search or an Enter key-down hides the keyboard and consumes the action;
        // Shift+Enter returns false and is left to the field's default handling.
        valueInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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


        // Initial conversion
        convertValue();
    }



    // Listener for radio button selection
    private final CompoundButton.OnCheckedChangeListener unitCheckListener = new CompoundButton.OnCheckedChangeListener() {
        // Only check events act. The checked button sets selectedUnit to its index, and every
        // other radio is set unchecked. Those setChecked(false) calls run this listener again with
        // isChecked false, which does nothing, so the chain stops after one level. For example,
        // checking feetRadio sets selectedUnit to 4 and unchecks the other six before convertValue
        // runs. The listener is created with the fragment but reads the radio fields only when it
        // runs, after onViewCreated has assigned them.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Uncheck all other radio buttons in the group
                if (buttonView == grainsRadio) {
                    selectedUnit = 0;
                } else {
                    grainsRadio.setChecked(false);
                }

                if (buttonView == footPoundsRadio) {
                    selectedUnit = 1;
                } else {
                    footPoundsRadio.setChecked(false);
                }

                if (buttonView == feetPerSecondRadio) {
                    selectedUnit = 2;
                } else {
                    feetPerSecondRadio.setChecked(false);
                }

                if (buttonView == inchesRadio) {
                    selectedUnit = 3;
                } else {
                    inchesRadio.setChecked(false);
                }

                if (buttonView == feetRadio) {
                    selectedUnit = 4;
                } else {
                    feetRadio.setChecked(false);
                }

                if (buttonView == yardsRadio) {
                    selectedUnit = 5;
                } else {
                    yardsRadio.setChecked(false);
                }

                if (buttonView == milRadio) {
                    selectedUnit = 6;
                } else {
                    milRadio.setChecked(false);
                }

                // Perform conversion when a unit is selected
                convertValue();
            }
        }
    };

    // Toggle conversion direction
    public void toggleDirection() {
        // Flips the direction and relabels all seven radios from the matching array. selectedUnit
        // is kept, so the same pair stays selected but reads the other way, and the value already
        // typed is converted again.
        reversed = !reversed;

        // Update radio button labels based on direction
        grainsRadio.setText(reversed ? reverseLabels[0] : forwardLabels[0]);
        footPoundsRadio.setText(reversed ? reverseLabels[1] : forwardLabels[1]);
        feetPerSecondRadio.setText(reversed ? reverseLabels[2] : forwardLabels[2]);
        inchesRadio.setText(reversed ? reverseLabels[3] : forwardLabels[3]);
        feetRadio.setText(reversed ? reverseLabels[4] : forwardLabels[4]);
        yardsRadio.setText(reversed ? reverseLabels[5] : forwardLabels[5]);
        milRadio.setText(reversed ? reverseLabels[6] : forwardLabels[6]);

        // Perform conversion again with new direction
        convertValue();
    }

    // Perform the unit conversion
    private void convertValue() {
        // Get conversion factor for the selected unit
        double factor = conversionFactors[selectedUnit];


        // selectedUnit is 0 to 6 and starts at 0, grains to grams. Any parse failure, including an
        // empty field, falls into the catch block and shows 0.000 with the same three-decimal
        // pattern.
        try {
            // Parse input value
            String userText = valueInput.getText().toString();


            // Forward multiplies by the factor and reverse divides by it; for example, 10 gr ×
            // 0.0648 gives 0.648 g, and 10 g / 0.0648 shows as 154.321 gr. No factor is zero, so
            // the division always gives a finite number.
            if (!reversed) {
                // Forward conversion
                resultView.setText(new DecimalFormat("#0.000").format(Double.parseDouble(userText) * factor));
            } else {
                // Reverse conversion
                resultView.setText(new DecimalFormat("#0.000").format(Double.parseDouble(userText) / factor));
            }


        } catch (Exception e) {

            // Show zero on invalid input
            resultView.setText(new DecimalFormat("#0.000").format(0));
        }
    }

    /**
     * Uses the same sizing as the energy screen: the dp width is truncated, and the height is the
     * dp width divided by 3.2 and rounded. For example, 720 px at density 2.0 is 360 dp, which
     * gives 360 by 113.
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
     * With no focused view, getCurrentFocus is null; each step catches its own exception, so a
     * failure in the first does not skip the second.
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
