/*
 * Shows a diagnosis screen for one electrical fault, built from the Diagnosis bean passed in the
 * arguments bundle. setArguments reads the bean and picks the device used for the title and for
 * the settings link. onCreateView inflates the layout, binds the icon and container views and sets
 * the title from that device. onStart then clears the container and fills the icon and the tip
 * rows by fault code, and for code 4 it adds a step whose clickable span, built by
 * buildSettingLinkText, opens the device settings screen. The title reads the device field, so the
 * arguments have to be set before the view is created.
 */
package com.zenlavex.homemate.device.manage;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class DistriboxDiagnosisFragment extends Fragment {

    private NavigationBar navigationBar;
    /**
     * Deserialized from the "diagnosisBean" argument; when it is null, onStart leaves only the
     * inflated layout on screen.
     */
    private Diagnosis diagnosis;
    private TextView iconView;
    private LinearLayout containerLayout;
    private Device device;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distribution_diagnosis, container, false);
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        iconView = (TextView) view.findViewById(R.id.tvIcon);
        containerLayout = (LinearLayout) view.findViewById(R.id.llContainer);
        // Shows the generic diagnose text whenever setArguments stored no device, for example for
        // a bean of diagnosis type 2.
        navigationBar.setCenterTitleText(device != null ? device.getDeviceName() : getString(R.string.diagnose));
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args is dereferenced without a check, so a non-null bundle has to be supplied.
        diagnosis = (Diagnosis) args.getSerializable("diagnosisBean");
        // The device is kept for diagnosis type 1, and a distribution box (type 3) from its own
        // field; otherwise it stays null and the title falls back to the generic diagnose text.
        if (diagnosis != null && diagnosis.getDisgnosisType() == 1) {
            device = diagnosis.getDevice();
        } else if (diagnosis != null && diagnosis.getDisgnosisType() == 3) {
            device = diagnosis.getMixPad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again; without this clear, the tip
        // rows from earlier starts would be appended once more.
        containerLayout.removeAllViews();
        if (diagnosis != null) {
            // Fault codes 2, 3, 4 and 5 each put a drawable above the headline text and add tip
            // rows; any other code leaves the icon view as inflated and the container empty.
            switch (diagnosis.getDiagnosis()) {
                case 2:
                    Drawable underDrawable = getActivity().getResources().getDrawable(R.drawable.pic_undervoltage);
                    iconView.setCompoundDrawablesWithIntrinsicBounds(null, underDrawable, null, null);
                    iconView.setText(R.string.circuit_under_voltage);
                    TextView tipTextView = new TextView(getActivity());
                    tipTextView.setText(R.string.under_voltage_tip);
                    tipTextView.setTextSize(14);
                    tipTextView.setTextColor(getResources().getColor(R.color.velravik_898989));
                    containerLayout.addView(tipTextView);
                    break;
                case 3:
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pic_overpressure);
                    iconView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    iconView.setText(R.string.over_voltage);
                    TextView tipTextView1 = new TextView(getActivity());
                    tipTextView1.setText(R.string.under_voltage_tip);
                    tipTextView1.setTextSize(14);
                    tipTextView1.setTextColor(getResources().getColor(R.color.velravik_898989));
                    containerLayout.addView(tipTextView1);
                    break;
                // Over-current builds three rows: a 14sp headline tip in the title colour, then
                // two 13sp steps, each with a small grey dot on its left, spaced by padding_10.
                case 4:
                    Drawable drawable1 = getActivity().getResources().getDrawable(R.drawable.pic_overcurrent);
                    iconView.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    iconView.setText(R.string.over_current);
                    TextView textView = new TextView(getActivity());
                    textView.setText(R.string.over_current_tips);
                    textView.setTextSize(14);
                    textView.setTextColor(getResources().getColor(R.color.title_color));

                    TextView textView1 = new TextView(getActivity());
                    textView1.setText(R.string.over_current_step1);
                    textView1.setTextSize(13);
                    textView1.setTextColor(getResources().getColor(R.color.velravik_898989));
                    textView1.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_10));
                    textView1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_tiny_gray), null, null, null);

                    TextView textView2 = new TextView(getActivity());
                    // The step2 format string takes the modify_setting_tip text as its argument,
                    // and buildSettingLinkText then finds that same text inside the formatted
                    // result to place the link.
                    textView2.setText(buildSettingLinkText(String.format(getString(R.string.over_current_step2), getString(R.string.modify_setting_tip))));
                    // Without LinkMovementMethod the TextView would not pass taps on to the
                    // ClickableSpan.
                    textView2.setMovementMethod(LinkMovementMethod.getInstance());
                    textView2.setTextSize(13);
                    textView2.setTextColor(getResources().getColor(R.color.velravik_898989));
                    textView2.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_10));
                    textView2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_tiny_gray), null, null, null);

                    // The rows are added in headline, step1, step2 order, which is the order they
                    // appear top to bottom.
                    containerLayout.addView(textView);
                    containerLayout.addView(textView1);
                    containerLayout.addView(textView2);
                    break;
                case 5:
                    Drawable tripDrawable = getActivity().getResources().getDrawable(R.drawable.pic_leakage);
                    iconView.setCompoundDrawablesWithIntrinsicBounds(null, tripDrawable, null, null);
                    iconView.setText(R.string.leak_ele);
                    TextView tripTipTextView1 = new TextView(getActivity());
                    tripTipTextView1.setText(R.string.under_voltage_tip);
                    tripTipTextView1.setTextSize(14);
                    tripTipTextView1.setTextColor(getResources().getColor(R.color.velravik_898989));
                    containerLayout.addView(tripTipTextView1);
                    break;
            }
        }

    }

    /**
     * Makes the modify_setting_tip text inside content clickable and coloured. Example: for a
     * 12-character content whose 4-character link text starts at index 8, the click span covers
     * 8..12, the background span 0..8 and the colour span 8..12. If setting a span fails, the
     * failure is logged and the string is still returned, without that span.
     */
    private SpannableString buildSettingLinkText(String content) {
        String linkText = getString(R.string.modify_setting_tip);
        // indexOf returns -1 when the link text is absent; the setSpan calls then throw, and the
        // catch blocks below log the exception instead of passing it on.
        int linkStartIndex = content.indexOf(linkText);
        int linkEndIndex = linkStartIndex + linkText.length();
        SpannableString spanableInfo = new SpannableString(content);
        try {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), BaseDeviceSettingActivity.class);
                    // device is null unless the diagnosis type was 1 or 3, so settings may open with
                    // no device extra.
                    intent.putExtra("device", device);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Suppresses the default link underline; the link colour comes from the
                    // ForegroundColorSpan added further down.
                    ds.setUnderlineText(false);
                }
            };
            // The clickable range runs from the link start to the end of content.
            spanableInfo.setSpan(clickableSpan, linkStartIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            BackgroundColorSpan nonLinkBackgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#00000000"));
            // Covers the text in front of the link.
            spanableInfo.setSpan(nonLinkBackgroundColorSpan, 0, linkStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            AppLogger.exceptionLog().logException(e);
        }

        try {
            // A non-empty configured font colour overrides the green resource. A malformed value
            // makes Color.parseColor throw IllegalArgumentException, which propagates out of this
            // method.
            String fontColor = AppSettingUtil.getFontColor();
            if (!TextUtils.isEmpty(fontColor)) {
                spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), linkStartIndex,
                        linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), linkStartIndex,
                        linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (IndexOutOfBoundsException e) {
            // Reached when linkStartIndex is -1; the string is then returned without a colour
            // span.
            AppLogger.exceptionLog().logException(e);
        } catch (Resources.NotFoundException e) {
            AppLogger.exceptionLog().logException(e);
        }
        return spanableInfo;
    }
}
