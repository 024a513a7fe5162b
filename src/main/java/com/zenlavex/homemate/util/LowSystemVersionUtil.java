/*
 * Decides from stored gateway records whether a device's firmware is new enough for a feature, and
 * shows a dialog telling the user the system is too old. Most checks look up the gateway by the
 * device uid, take the software version text after the first "_", and compare it with a fixed
 * threshold through isVersionAtLeast and compareVersion. isLowSystemVersion instead compares the
 * gateway system version with MIN_MIXPAD_VERSION. Devices that DeviceCapabilityChecker reports as
 * new pass the feature checks without a gateway lookup. LowSystemVersionDialog reads its content
 * from fragment arguments and sizes itself from the screen width and the image's aspect ratio.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.helper.CurrentDeviceHolder;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gateway firmware checks. Versions are compared part by part as numbers, so "4.10" sorts above "4.9".
 */
public class LowSystemVersionUtil {
    public static final int MIN_VERSION_CODE = 422300;

    /**
     * A system version must be strictly greater than this to count as not low, so exactly
     * "4.4.2.20190402" is still low.
     */
    private static final String MIN_MIXPAD_VERSION = "4.4.2.20190402";

    private static final String VERSION_3_9_0_200 = "3.9.0.200";
    private static final String VERSION_4_0_0_200 = "4.0.0.200";

    private static final String VERSION_4_2_0_300 = "4.2.0.300";

    public static boolean isLowSystemVersion(Device device) {
        if (device != null) {
            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
            if (gateway != null) {
                return isVersionNotAboveMin(gateway.getSystemVersion());
            }
        }
        // A null device or a device without a stored gateway counts as low.
        return true;
    }

    public static boolean isSupportV390(Device device) {
        boolean result = false;
        if (device != null) {
            if (DeviceCapabilityChecker.getInstance().isNewDevice(device)) {
                result = true;
            } else {
                Gateway gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
                if (gateway != null) {
                    String version = gateway.getSoftwareVersion();
                    if (!StringUtil2.isEmpty(version) && version.contains("_")) {
                        String[] split = version.split("_");
                        // Only the segment after the first underscore is used, and text after any
                        // second "_" is ignored.
                        String vs = split[1];
                        if (!StringUtil2.isEmpty(vs)) {
                            result = isVersionAtLeast(vs, VERSION_3_9_0_200);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean isSupportV400(Device device) {
        boolean result = false;
        if (device != null) {
            if (DeviceCapabilityChecker.getInstance().isNewDevice(device)) {
                result = true;
            } else {
                Gateway gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
                if (gateway != null) {
                    String version = gateway.getSoftwareVersion();
                    if (!StringUtil2.isEmpty(version) && version.contains("_")) {
                        String[] split = version.split("_");
                        String vs = split[1];
                        if (!StringUtil2.isEmpty(vs)) {
                            result = isVersionAtLeast(vs, VERSION_4_0_0_200);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean isSupportV420(Device device) {
        boolean result = false;
        if (device != null) {
            if (DeviceCapabilityChecker.getInstance().isNewDevice(device)) {
                result = true;
            } else {
                Gateway gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
                if (gateway != null) {
                    String version = gateway.getSoftwareVersion();
                    if (!StringUtil2.isEmpty(version) && version.contains("_")) {
                        String[] split = version.split("_");
                        String vs = split[1];
                        if (!StringUtil2.isEmpty(vs)) {
                            result = isVersionAtLeast(vs, VERSION_4_2_0_300);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only special models on an old gateway are checked against 4.0.0.200. A null or empty software
     * version gives false.
     */
    public static boolean isSupportV400ByModel(Device device) {
        boolean result = false;
        if (DeviceCapabilityChecker.getInstance().isNewDevice(device)) {
            result = true;
        } else {
            if (device != null) {
                // Only special models reach the version check, so any other model on an old
                // gateway gives false.
                if (DeviceCapabilityChecker.isSpecialModel(device.getModel())) {
                    Gateway gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
                    if (gateway != null) {
                        String version = gateway.getSoftwareVersion();
                        if (!TextUtils.isEmpty(version) && version.contains("_")) {
                            String[] split = version.split("_");
                            String vs = split[1];
                            if (!TextUtils.isEmpty(vs)) {
                                result = isVersionAtLeast(vs, VERSION_4_0_0_200);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns false only when the stored description has a nonzero flag that is missing from
     * deviceFlag. A null device, null array, missing description or flag 0 all give true; for
     * example, flags {1, 2} with a stored flag 3 give false, and a stored flag 0 gives true.
     */
    public static boolean isDeviceFlagIncluded(Device device, int[] deviceFlag) {
        if (device == null || deviceFlag == null) {
            return true;
        }

        boolean result = false;

        DeviceDescDao deviceDescDao = new DeviceDescDao();
        DeviceDesc deviceDesc = deviceDescDao.selDeviceDesc(device, device.getModel());
        if (deviceDesc != null) {
            if (deviceDesc.getDeviceFlag() != 0) {
                // The int array is boxed into a list so that contains can match the stored flag,
                // which is autoboxed.
                List<Integer> devFlags = new ArrayList<>();
                for (int i : deviceFlag) {
                    devFlags.add(i);
                }
                if (!devFlags.contains(deviceDesc.getDeviceFlag())) {
                    AppLogger.verbose().log("不包括这个设备的deviceFlag");
                    return result;
                }
            }
        }
        return true;
    }

    /**
     * 判断当前系统版本号是否不高于最低要求版本号
     *
     * @return true 不高于最低要求版本号   false 高于最低要求版本号
     */
    public static boolean isCurrentSystemLow() {
        return isLowSystemVersion(CurrentDeviceHolder.getCurrentDevice());
    }

    public static boolean isVersionAboveMin(Device currentDevice) {
        if (DeviceCapabilityChecker.getInstance().isNewDevice(currentDevice)) {
            String softwareVersionSuffix = getSoftwareVersionSuffix(currentDevice);
            // Removing the dots makes the comparison numeric on the joined digits, so a suffix
            // with more digits compares higher regardless of where the dots were.
            String replace = softwareVersionSuffix.replace(".", "").trim();
            int parseIntVersion = parseVersionCode(replace);
            if (parseIntVersion <= MIN_VERSION_CODE) {
                return false;
            } else {
                return true;
            }
        } else {
            boolean result = false;
            if (currentDevice != null) {
                if (DeviceCapabilityChecker.isSpecialModel(currentDevice.getModel())) {
                    Gateway gateway = GatewayDao.getInstance().selGatewayByUid(currentDevice.getUid());
                    if (gateway != null) {
                        String version = gateway.getSoftwareVersion();
                        if (!TextUtils.isEmpty(version) && version.contains("_")) {
                            String[] split = version.split("_");
                            String vs = split[1];
                            if (!TextUtils.isEmpty(vs)) {
                                result = isVersionAtLeast(vs, VERSION_4_0_0_200);
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    public static String getSoftwareVersionSuffix(Device currentDevice) {
        // Stays "" when there is no gateway, no software version, or no underscore in it.
        String suffix = "";
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(currentDevice.getUid());
        if (gateway != null) {
            String version = gateway.getSoftwareVersion();
            if (!TextUtils.isEmpty(version) && version.contains("_")) {
                String[] split = version.split("_");
                if (split != null && split.length > 0 && split.length > 1) {
                    suffix = split[1];
                }
            }
        }
        return suffix;
    }

    /**
     * Any parse failure gives 0, for example for "" or "4a2".
     */
    public static int parseVersionCode(String replace) {
        try {
            return Integer.parseInt(replace);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param version 版本号字符串
     * @return 大于 MIN_MIXPAD_VERSION 时为 false，否则为 true
     */
    private static boolean isVersionNotAboveMin(String version) {
        // Starts as true, so an exception from compareVersion (for example a null version failing
        // in split) is caught and the device is reported as low.
        boolean low = true;
        AppLogger.info().log("最低版本号：4.4.2.20190402 , mixpad当前版本号: " + version);
        try {
            if (compareVersion(version, MIN_MIXPAD_VERSION) > 0) {
                low = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return low;
    }

    private static boolean isVersionAtLeast(String version, String min) {
        // Starts as false, the opposite default to isVersionNotAboveMin, so errors deny the
        // feature; an equal version counts as enough.
        boolean low = false;
        AppLogger.debug().log("最低版本号：" + min + " , mixpad当前版本号: " + version);
        try {
            if (compareVersion(version, min) >= 0) {
                low = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return low;
    }

    private static int compareVersion(String version, String min) {
        String[] a = version.split("\\.");
        String[] b = min.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                long x = i < a.length ? Long.parseLong(a[i].trim()) : 0;
                long y = i < b.length ? Long.parseLong(b[i].trim()) : 0;
                if (x != y) {
                    return x < y ? -1 : 1;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            // If any part is not numeric, the whole strings are compared as text. That result can
            // be any sign-carrying int, not just -1, 0 or 1, and callers only test its sign.
            return version.compareTo(min);
        }
    }

    public static void showLowSystemVersionDialog(final Activity activity) {
        // The message resource is formatted with the MixPad name string as its argument.
        String string = activity.getString(R.string.low_system_version_dialog_msg, activity.getString(R.string.mixpad));
        // The title is a single space, and the dialog's layout code never reads the title.
        final LowSystemVersionDialog dialog = LowSystemVersionDialog.newInstance(" ", R.drawable.mixpad_system_upgrade_tip,
                string, activity.getString(R.string.know));
        dialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(), null);
    }

    /**
     * Dialog with an image, a message and one button. Its content comes from the argument bundle,
     * and the click listener and size percentages come from setters.
     */
    public static class LowSystemVersionDialog extends DialogFragment {

        private static final String ARG_TITLE = "title";
        private static final String ARG_IMG_RES_ID = "imgResId";
        private static final String ARG_DESC = "desc";
        private static final String ARG_BTN_TEXT = "btnText";

        private View.OnClickListener clickListener;

        /**
         * The dialog width as a percentage of the screen width. setWidthPercent ignores values of
         * zero or below.
         */
        private int widthPercent = 70;
        /**
         * Zero by default, which means the image height follows its aspect ratio; only values from
         * 1 to 100 take effect.
         */
        private int heightPercent;

        public static LowSystemVersionDialog newInstance(String title, int imgResId, String desc, String btnText) {
            LowSystemVersionDialog fragment = new LowSystemVersionDialog();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putInt(ARG_IMG_RES_ID, imgResId);
            args.putString(ARG_DESC, desc);
            args.putString(ARG_BTN_TEXT, btnText);
            fragment.setArguments(args);
            return fragment;
        }

        public void setButtonClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        public void setWidthPercent(int percent) {
            if (percent > 0) {
                this.widthPercent = percent;
            }
        }
        public void setHeightPercent(int heightPercent) {
            this.heightPercent = heightPercent;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity activity = getActivity();
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_low_system_version, null);
            final Dialog dialog = new Dialog(activity, R.style.MyDialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Bundle bundle = getArguments();
            // Without arguments, the dialog shows the bare layout at the default window size.
            if (bundle != null) {
                String title = bundle.getString(ARG_TITLE);
                int imgResId = bundle.getInt(ARG_IMG_RES_ID);
                String desc = bundle.getString(ARG_DESC);
                String btnText = bundle.getString(ARG_BTN_TEXT);

                ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                // A non-positive id only logs a warning and leaves the image view unset.
                if (imgResId > 0) {
                    iv_image.setImageResource(imgResId);
                } else {
                    AppLogger.warn().logError("图片资源不正确，imgResId:" + imgResId);
                }

                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                // Concatenating with "" makes a null description display as the text "null".
                tv_content.setText("" + desc);

                Button okButton = (Button) view.findViewById(R.id.okButton);
                String topicColor = AppSettingUtil.getTopicColor();
                // The themed drawable and text color are applied only when a topic color is set;
                // otherwise the layout's own button style stays.
                if (!TextUtils.isEmpty(topicColor)) {
                    Drawable buttonDrawable = ThemeManager.getInstance().getButtonDrawable(getActivity());
                    okButton.setBackgroundDrawable(buttonDrawable);
                    int buttonTextColor = ThemeManager.getInstance().getButtonTextColor(getActivity());
                    okButton.setTextColor(buttonTextColor);
                }
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so it can be set after newInstance;
                        // if none is set, the click does nothing.
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });

                int[] imageSize = ImageUtil.getImageSize(getActivity(), imgResId);
                int screenWidth = metrics.widthPixels;

                // For example, a 1080-pixel-wide screen at 70 gives 756.
                int dialogW = screenWidth * widthPercent / 100;
                int dialogH;
                if (heightPercent > 0 && heightPercent <= 100) {
                    int[] screenSize = DisplayUtil.getScreenSize(getActivity());
                    dialogH = screenSize[1] * heightPercent / 100;
                } else {
                    // The 1f forces float division; for example, a 600×400 image at dialog width
                    // 756 gives a height of 504.
                    dialogH = (int) (1f * imageSize[1] / imageSize[0] * dialogW);
                }

                AppLogger.warn().logDetail("dialogWidth:" + dialogW + ",imageHeight:" + dialogH
                        + ",imageW:" + imageSize[0] + ",imageH:" + imageSize[1]);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogW, dialogH);
                iv_image.setLayoutParams(layoutParams);
                // The window gets the computed width and wraps its content vertically, while the
                // image view gets the computed height.
                window.setLayout(dialogW, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

    }

    /**
     * Custom wake-up words came with MixPad 3.9.0.200.
     */
    public static boolean isWakeUpWordSupported(Device device) {
        // New devices pass without a gateway lookup, because the check goes through isSupportV390.
        return isSupportV390(device);
    }

    /**
     * The wake-up sensitivity came with MixPad 4.0.0.200.
     */
    public static boolean isWakeUpSensitivitySupported(Device device) {
        return isSupportV400(device);
    }

    /**
     * Continuous dialogue on an old system needs MixPad 4.2.0.300.
     */
    public static boolean isContinuousDialogueSupported(Device device) {
        return isSupportV420(device);
    }
}
