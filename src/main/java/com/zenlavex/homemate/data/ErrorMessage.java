/*
 * Turns numeric failure codes into localized, user-facing message strings read from the app's
 * string resources. Server codes are matched against named ErrorCode constants in one long switch,
 * and Bluetooth codes are matched against literal numbers in a separate table. The FailType
 * overload chooses which of the two tables to consult. Both tables fall back to the UNKNOW_ERROR
 * template formatted with the raw code, so an unmapped code still yields text that carries its
 * number. Several codes share one resource, so the mapping from code to message is many-to-one.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.content.res.Resources;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.model.ble.FailType;

/**
 * Has only static methods and no fields, so every call reads its strings through the Context it is
 * given, and the text follows that Context's current locale and configuration.
 */
public class ErrorMessage {

    /**
     * @return 返回失败消息
     */
    public static String getError(Context context, int errorCode) {
        // The Resources object is fetched once so that each case can look up its string without
        // going back through the Context. A null context throws here, before any lookup is made.
        Resources res = context.getResources();
        // The unknown-error template is loaded before the switch. Every named case overwrites it,
        // so only the default branch at the end actually uses this value, where it is formatted
        // with the code.
        String result = res.getString(R.string.UNKNOW_ERROR);
        // Each case label must be a compile-time constant from ErrorCode, and no two labels may
        // share a value, or the class will not compile. When adding a code, add its case here and
        // a matching string resource. Otherwise the code falls through to the numbered
        // unknown-error text.
        switch (errorCode) {
            // SUCCESS has its own message, so a caller that passes a success code still receives
            // readable text instead of the unknown-error fallback.
            case ErrorCode.SUCCESS:
                result = res.getString(R.string.SUCCESS);
                break;
            case ErrorCode.FAIL:
                result = res.getString(R.string.FAIL);
                break;
            case ErrorCode.SOCKET_EXCEPTION:
                result = res.getString(R.string.SOCKET_EXCEPTION);
                break;
            case ErrorCode.COMMAND_EMPTY:
                result = res.getString(R.string.COMMAND_EMPTY);
                break;
            case ErrorCode.ARGUMENT_EMPTY:
                result = res.getString(R.string.ARGUMENT_EMPTY);
                break;
            // Most codes from here to TIMEOUT_QW are timeouts that each read the string resource
            // of the same name. The exceptions are noted where they occur, so keep the names
            // paired when adding a new timeout code.
            case ErrorCode.TIMEOUT_RK:
                result = res.getString(R.string.TIMEOUT_RK);
                break;
            case ErrorCode.TIMEOUT_CL:
                result = res.getString(R.string.TIMEOUT_CL);
                break;
            case ErrorCode.TIMEOUT_QS:
                result = res.getString(R.string.TIMEOUT_QS);
                break;
            case ErrorCode.TIMEOUT_QD:
                result = res.getString(R.string.TIMEOUT_QD);
                break;
            case ErrorCode.TIMEOUT_GSC:
                result = res.getString(R.string.TIMEOUT_GSC);
                break;
            case ErrorCode.TIMEOUT_CSC:
                result = res.getString(R.string.TIMEOUT_CSC);
                break;
            // REGISTER_ERROR sits among the timeout codes but is not a timeout constant. It reads
            // its own resource of the same name.
            case ErrorCode.REGISTER_ERROR:
                result = res.getString(R.string.REGISTER_ERROR);
                break;
            case ErrorCode.TIMEOUT_CU:
                result = res.getString(R.string.TIMEOUT_CU);
                break;
            case ErrorCode.TIMEOUT_DU:
                result = res.getString(R.string.TIMEOUT_DU);
                break;
            case ErrorCode.TIMEOUT_MP:
                result = res.getString(R.string.TIMEOUT_MP);
                break;
            case ErrorCode.TIMEOUT_CS:
                result = res.getString(R.string.TIMEOUT_CS);
                break;
            case ErrorCode.TIMEOUT_AR:
                result = res.getString(R.string.TIMEOUT_AR);
                break;
            case ErrorCode.TIMEOUT_AF:
                result = res.getString(R.string.TIMEOUT_AF);
                break;
            case ErrorCode.TIMEOUT_AD:
                result = res.getString(R.string.TIMEOUT_AD);
                break;
            case ErrorCode.TIMEOUT_MR:
                result = res.getString(R.string.TIMEOUT_MR);
                break;
            case ErrorCode.TIMEOUT_MF:
                result = res.getString(R.string.TIMEOUT_MF);
                break;
            case ErrorCode.TIMEOUT_MD:
                result = res.getString(R.string.TIMEOUT_MD);
                break;
            case ErrorCode.TIMEOUT_DR:
                result = res.getString(R.string.TIMEOUT_DR);
                break;
            case ErrorCode.TIMEOUT_DF:
                result = res.getString(R.string.TIMEOUT_DF);
                break;
            case ErrorCode.TIMEOUT_DD:
                result = res.getString(R.string.TIMEOUT_DD);
                break;
            case ErrorCode.TIMEOUT_MN:
                result = res.getString(R.string.TIMEOUT_MN);
                break;
            case ErrorCode.TIMEOUT_ND:
                result = res.getString(R.string.TIMEOUT_ND);
                break;
            case ErrorCode.TIMEOUT_HB:
                result = res.getString(R.string.TIMEOUT_HB);
                break;
            case ErrorCode.TIMEOUT_DS:
                result = res.getString(R.string.TIMEOUT_DS);
                break;
            case ErrorCode.TIMEOUT_DBD:
                result = res.getString(R.string.TIMEOUT_DBD);
                break;
            // Two stacked labels share one body, so a ZigBee control that gets no response is
            // reported with the same text as the TIMEOUT_CD timeout.
            case ErrorCode.TIMEOUT_CD:
            case ErrorCode.ZIGBEE_DEVICE_CONTROL_NOT_RESPONSE:
                result = res.getString(R.string.TIMEOUT_CD);
                break;
            case ErrorCode.TIMEOUT_AFR:
                result = res.getString(R.string.TIMEOUT_AFR);
                break;
            case ErrorCode.TIMEOUT_SL:
                result = res.getString(R.string.TIMEOUT_SL);
                break;
            case ErrorCode.TIMEOUT_SO:
                result = res.getString(R.string.TIMEOUT_SO);
                break;
            case ErrorCode.TIMEOUT_AT:
                result = res.getString(R.string.TIMEOUT_AT);
                break;
            case ErrorCode.TIMEOUT_MT:
                result = res.getString(R.string.TIMEOUT_MT);
                break;
            case ErrorCode.TIMEOUT_DT:
                result = res.getString(R.string.TIMEOUT_DT);
                break;
            case ErrorCode.TIMEOUT_ACT:
                result = res.getString(R.string.TIMEOUT_ACT);
                break;
            case ErrorCode.TIMEOUT_LO:
                result = res.getString(R.string.TIMEOUT_LO);
                break;
            case ErrorCode.TIMEOUT_DC:
                result = res.getString(R.string.TIMEOUT_DC);
                break;
            case ErrorCode.TIMEOUT_AL:
                result = res.getString(R.string.TIMEOUT_AL);
                break;
            case ErrorCode.TIMEOUT_ML:
                result = res.getString(R.string.TIMEOUT_ML);
                break;
            case ErrorCode.TIMEOUT_DLK:
                result = res.getString(R.string.TIMEOUT_DLK);
                break;
            case ErrorCode.TIMEOUT_AIK:
                result = res.getString(R.string.TIMEOUT_AIK);
                break;
            case ErrorCode.TIMEOUT_MIK:
                result = res.getString(R.string.TIMEOUT_MIK);
                break;
            case ErrorCode.TIMEOUT_DIK:
                result = res.getString(R.string.TIMEOUT_DIK);
                break;
            case ErrorCode.TIMEOUT_AC:
                result = res.getString(R.string.TIMEOUT_AC);
                break;
            case ErrorCode.TIMEOUT_ACD:
                result = res.getString(R.string.TIMEOUT_ACD);
                break;
            case ErrorCode.TIMEOUT_MCD:
                result = res.getString(R.string.TIMEOUT_MCD);
                break;
            case ErrorCode.TIMEOUT_DCD:
                result = res.getString(R.string.TIMEOUT_DCD);
                break;
            case ErrorCode.TIMEOUT_ACCD:
                result = res.getString(R.string.TIMEOUT_ACCD);
                break;
            case ErrorCode.TIMEOUT_QW:
                result = res.getString(R.string.TIMEOUT_QW);
                break;

            // The codes from here cover binding, account, storage and data conditions. Most still
            // read a resource named after the code, but a few below borrow a differently named
            // one.
            case ErrorCode.GATEWAY_NOT_BINDED:
                result = res.getString(R.string.GATEWAY_NOT_BINDED);
                break;
            case ErrorCode.GATEWAY_BINDED:
                result = res.getString(R.string.GATEWAY_BINDED);
                break;
            // A gateway that lost its server connection is shown with the general NET_ERROR text
            // instead of a resource named after this code.
            case ErrorCode.GATEWAY_DISCONNECT_SERVER:
                result = res.getString(R.string.NET_ERROR);
                break;
            // DEVICE_OFFLINE reads OFFLINE_DEVICE, the same resource the two ZigBee offline codes
            // further down use. All three codes therefore show identical text.
            case ErrorCode.DEVICE_OFFLINE:
                result = res.getString(R.string.OFFLINE_DEVICE);
                break;
            case ErrorCode.USER_NOT_BINDED:
                result = res.getString(R.string.USER_NOT_BINDED);
                break;
            // The timing limit code reads the DIMMING_COUNT_MAX_ERROR resource. The code name and
            // the resource name differ, so search by the resource name when changing this text.
            case ErrorCode.TIMING_COUNT_MAX_ERROR:
                result = res.getString(R.string.DIMMING_COUNT_MAX_ERROR);
                break;
            case ErrorCode.PHONE_CODE_NOT_MATCH:
                result = res.getString(R.string.PHONE_CODE_NOT_MATCH);
                break;
            case ErrorCode.USER_PASSWORD_ERROR:
                result = res.getString(R.string.USER_PASSWORD_ERROR);
                break;
            case ErrorCode.USER_REGISTER_ERROR:
                result = res.getString(R.string.USER_REGISTER_ERROR);
                break;
            case ErrorCode.AUTH_CODE_EXPIRED:
                result = res.getString(R.string.AUTH_CODE_EXPIRED);
                break;
            case ErrorCode.AUTH_CODE_ERROR:
                result = res.getString(R.string.AUTH_CODE_ERROR);
                break;
            case ErrorCode.USER_NOT_EXIST_ERROR:
                result = res.getString(R.string.USER_NOT_EXIST_ERROR);
                break;
            case ErrorCode.NOT_LOGIN_ERROR:
                result = res.getString(R.string.NOT_LOGIN_ERROR);
                break;
            case ErrorCode.SESSION_EXPIRED:
                result = res.getString(R.string.SESSION_EXPIRED);
                break;
            case ErrorCode.STORAGE_FULL_ERROR:
                result = res.getString(R.string.STORAGE_FULL_ERROR);
                break;
            case ErrorCode.LOAD_IR_STORAGE_FULL_ERROR:
                result = res.getString(R.string.LOAD_IR_STORAGE_FULL_ERROR);
                break;
            // Reset-password failures reuse the lower-case user_password_set_error resource
            // instead of a resource named after the code.
            case ErrorCode.RESET_PASSWORD_ERROR:
                result = res.getString(R.string.user_password_set_error);
                break;
            case ErrorCode.SERIAL_SAME_ERROR:
                result = res.getString(R.string.SERIAL_SAME_ERROR);
                break;
            case ErrorCode.DEVICE_NOT_BIND_USERID:
                result = res.getString(R.string.DEVICE_NOT_BIND_USERID);
                break;
            case ErrorCode.SCENE_COUNT_MAX_ERROR:
                result = res.getString(R.string.SCENE_COUNT_MAX_ERROR);
                // The SCENE_COUNT_MAX_ERROR string is a format template, and the number 60 is
                // substituted into it, so the displayed text shows 60 wherever the template places
                // its argument. If the template had no placeholder, String.format would ignore the
                // extra argument and return the template unchanged.
                result = String.format(result, 60);
                break;
            case ErrorCode.ROOM_NOT_SELECT:
                result = res.getString(R.string.ROOM_NOT_SELECT);
                break;
            case ErrorCode.BIND_NONE_ORDER:
                result = res.getString(R.string.BIND_NONE_ORDER);
                break;
            case ErrorCode.TIMING_EXIST:
                result = res.getString(R.string.TIMING_EXIST);
                break;
            case ErrorCode.SCENE_BIND_NO_DEVICE:
                result = res.getString(R.string.SCENE_BIND_NO_DEVICE);
                break;
            case ErrorCode.COUNTDOWN_EXIST:
                result = res.getString(R.string.COUNTDOWN_EXIST);
                break;
            case ErrorCode.DEVICE_HAS_BIND:
                result = res.getString(R.string.DEVICE_HAS_BIND);
                break;
            case ErrorCode.HAS_HANDLE:
                result = res.getString(R.string.HAS_HANDLE);
                break;
            case ErrorCode.DEVICE_NAME_NULL:
                result = res.getString(R.string.DEVICE_NAME_NULL);
                break;
            case ErrorCode.DEVICE_NAME_IR_NULL:
                result = res.getString(R.string.DEVICE_NAME_IR_NULL);
                break;
            case ErrorCode.ERROR_SL:
                result = res.getString(R.string.ERROR_SL);
                break;
            // The generic TIMEOUT code reads the upper-case TIMEOUT resource. This is a different
            // resource from the lower-case timeout that getBleError uses for 0x05.
            case ErrorCode.TIMEOUT:
                result = res.getString(R.string.TIMEOUT);
                break;
            case ErrorCode.GATEWAY_BIND_NOT_EXIST:
                result = res.getString(R.string.GATEWAY_BIND_NOT_EXIST);
                break;
            case ErrorCode.DATA_NOT_EXIST:
                result = res.getString(R.string.DATA_NOT_EXIST);
                break;
            // Multiple-admin login failures show ADMIN_LOGIN_FAIL, a resource whose name does not
            // follow the code.
            case ErrorCode.MULTI_ADMIN_LOGIN_ERROR:
                result = res.getString(R.string.ADMIN_LOGIN_FAIL);
                break;
            case ErrorCode.MODIFY_FAILURE:
                result = res.getString(R.string.MODIFY_FAILURE);
                break;
            case ErrorCode.UPLOAD_FILE_FORMAT_ERROR:
                result = res.getString(R.string.UPLOAD_FILE_FORMAT_ERROR);
                break;
            case ErrorCode.MD5_CHECK_FAILURE:
                result = res.getString(R.string.MD5_CHECK_FAILURE);
                break;
            case ErrorCode.HEAD_NOT_SET:
                result = res.getString(R.string.HEAD_NOT_SET);
                break;
            case ErrorCode.NO_USE_TIPS:
                result = res.getString(R.string.NO_USE_TIPS);
                break;
            case ErrorCode.ADMIN_LOGIN_SERVER_ERROR:
                result = res.getString(R.string.ADMIN_LOGIN_SERVER_ERROR);
                break;
            case ErrorCode.USER_NO_AUTHORIZE:
                result = res.getString(R.string.USER_NO_AUTHORIZE);
                break;
            case ErrorCode.IR_IS_LEARNING:
                result = res.getString(R.string.IR_IS_LEARNING);
                break;
            case ErrorCode.NO_ADMIN_PERMISSIONS:
                result = res.getString(R.string.NO_ADMIN_PERMISSIONS);
                break;
            case ErrorCode.DEVICE_NOT_BOUND:
                result = res.getString(R.string.DEVICE_NOT_BOUND);
                break;
            case ErrorCode.BIND_OTHER_ACCOUNT:
                result = res.getString(R.string.BIND_OTHER_ACCOUNT);
                break;
            case ErrorCode.DATA_CHANGED:
                result = res.getString(R.string.DATA_CHANGED);
                break;
            case ErrorCode.PASSWORD_ERROR:
                result = res.getString(R.string.PASSWORD_ERROR);
                break;
            case ErrorCode.FOUR_TIMER_ERROR:
                result = res.getString(R.string.FOUR_TIMER_ERROR);
                break;
            case ErrorCode.TIMER_MSG_EQUAL_ERROR:
                result = res.getString(R.string.TIMER_MSG_EQUAL_ERROR);
                break;
            case ErrorCode.LOGIN_SOME_GATEWAY_FAIL:
                result = res.getString(R.string.LOGIN_SOME_GATEWAY_FAIL);
                break;

            // Each case from here to the storage-space case reads a resource named exactly like
            // its code.
            case ErrorCode.WIFI_DISCONNECT:
                result = res.getString(R.string.WIFI_DISCONNECT);
                break;
            case ErrorCode.HUB_OFFLINE:
                result = res.getString(R.string.HUB_OFFLINE);
                break;
            case ErrorCode.PHONE_ERROR:
                result = res.getString(R.string.PHONE_ERROR);
                break;
            case ErrorCode.LOGIN_MESSAGE_ERROR:
                result = res.getString(R.string.LOGIN_MESSAGE_ERROR);
                break;
            case ErrorCode.HUBS_NOT_FOUND:
                result = res.getString(R.string.HUBS_NOT_FOUND);
                break;
            case ErrorCode.MNDS_NOT_FOUND_GATEWAY:
                result = res.getString(R.string.MNDS_NOT_FOUND_GATEWAY);
                break;
            case ErrorCode.USER_NOT_BIND_GATEWAY:
                result = res.getString(R.string.USER_NOT_BIND_GATEWAY);
                break;
            case ErrorCode.LOGIN_FAIL:
                result = res.getString(R.string.LOGIN_FAIL);
                break;
            case ErrorCode.NET_DISCONNECT:
                result = res.getString(R.string.NET_DISCONNECT);
                break;
            case ErrorCode.NOT_FOUND_VICETER_HOST:
                result = res.getString(R.string.NOT_FOUND_VICETER_HOST);
                break;
            case ErrorCode.STORAGE_SPACE_IS_FULL:
                result = res.getString(R.string.STORAGE_SPACE_IS_FULL);
                break;
            // An empty linkage name is reported with the lower-case linkage_name_empty resource,
            // not a resource named after the constant.
            case ErrorCode.LINKAGE_NAME_EMPTY_ERROR:
                result = res.getString(R.string.linkage_name_empty);
                break;


            case ErrorCode.TIMEOUT_BIND:
                result = res.getString(R.string.TIMEOUT_BIND);
                break;
            case ErrorCode.SPECIAL_CHAR_ERROR:
                result = res.getString(R.string.SPECIAL_CHAR_ERROR);
                break;
            case ErrorCode.VICENTER_BUSY:
                result = res.getString(R.string.VICENTER_BUSY);
                break;
            case ErrorCode.SPECIAL_VICENTER_NETWORKING:
                result = res.getString(R.string.SPECIAL_VICENTER_NETWORKING);
                break;
            case ErrorCode.ROOM_DELETED:
                result = res.getString(R.string.ROOM_DELETED);
                break;
            case ErrorCode.AUTH_UNLOCK_RESEND_NO_DATA:
                result = res.getString(R.string.AUTH_UNLOCK_RESEND_NO_DATA);
                break;
            case ErrorCode.COUNTDOWN_FAIL_OFFLINE:
                result = res.getString(R.string.COUNTDOWN_FAIL_OFFLINE);
                break;
            // Both ZigBee offline codes share the OFFLINE_DEVICE text with DEVICE_OFFLINE above,
            // so the message alone does not tell these three codes apart.
            case ErrorCode.ZIGBEE_DEVICE_OFFLINE:
            case ErrorCode.ZIGBEE_DEVICE_OFFLINE_FOR_APP:
                result = res.getString(R.string.OFFLINE_DEVICE);
                break;
            case ErrorCode.CLOSE_SHORSE_DEVICE_EMPTY:
                result = res.getString(R.string.CLOSE_SHORSE_DEVICE_EMPTY);
                break;
            case ErrorCode.CLOTHESHORSE_SET_FAIL:
                result = res.getString(R.string.CLOTHESHORSE_SET_FAIL);
                break;
            case ErrorCode.WIFI_TIMING_COUNT_MAX_ERROR:
                result = res.getString(R.string.WIFI_TIMING_COUNT_MAX_ERROR);
                break;
            case ErrorCode.WIFI_COUNTDOWN_COUNT_MAX_ERROR:
                result = res.getString(R.string.WIFI_COUNTDOWN_COUNT_MAX_ERROR);
                break;
            case ErrorCode.DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE:
                result = res.getString(R.string.DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE);
                break;
            case ErrorCode.START_TIME_AND_END_TIME_IS_SAME:
                result = res.getString(R.string.START_TIME_AND_END_TIME_IS_SAME);
                break;
            case ErrorCode.USER_EXIST:
                result = res.getString(R.string.USER_EXIST);
                break;
            case ErrorCode.MODE_EXIST:
                result = res.getString(R.string.MODE_EXIST);
                break;
            case ErrorCode.COLLECTION_EXIST:
                result = res.getString(R.string.COLLECTION_EXIST);
                break;
            // HUB_UPGRADING reads HOST_UPGRADING, so the code name and the resource name differ
            // here.
            case ErrorCode.HUB_UPGRADING:
                result = res.getString(R.string.HOST_UPGRADING);
                break;
            case ErrorCode.SUBSCRIBE_EXIST:
                result = res.getString(R.string.subscribe_exist);
                break;    
            // OUT_MAX_NUMBER and the linkage-conflict code below read lower-case resources whose
            // names differ from their constants.
            case ErrorCode.OUT_MAX_NUMBER:
                result = res.getString(R.string.error_code_out_max_number);
               break;
            case ErrorCode.LINKAGE_EXECUTIO_TIME_CONFICT:
                result = res.getString(R.string.linkage_conflict);
                break;
            case ErrorCode.LINKAGE_BIND_MAX_ERROR:
                result = res.getString(R.string.LINKAGE_BIND_MAX_ERROR);
                break;
            case ErrorCode.NOT_COMPLETE:
                result = res.getString(R.string.NOT_COMPLETE);
                break;
            case ErrorCode.REMOTE_NOT_ENTER_SETTING:
                result=res.getString(R.string.REMOTE_NOT_ENTER_SETTING);
                break;
            case ErrorCode.NAME_ERROR:
                result=res.getString(R.string.NAME_ERROR);
                break;
            case ErrorCode.LINKAGE_NONE_CONDITION:
                result=res.getString(R.string.LINKAGE_NONE_CONDITION);
                break;
            case ErrorCode.LINKAGE_NONE_TIME_AND_WEEK:
                result=res.getString(R.string.LINKAGE_NONE_TIME_AND_WEEK);
                break;
            case ErrorCode.REMOTE_ERROR:
                result = res.getString(R.string.REMOTE_ERROR);
                break;
            case ErrorCode.FAMILY_NO_HOST:
                result=res.getString(R.string.FAMILY_NO_HOST);
                break;
            case ErrorCode.FAMILY_ALL_HOST_OFFLINE:
                result=res.getString(R.string.FAMILY_ALL_HOST_OFFLINE);
                break;
            case ErrorCode.SECURITY_MEMBER_LIMIT:
                result=res.getString(R.string.SECURITY_MEMBER_LIMIT);
                break;
            case ErrorCode.FAMILY_NOT_EXIST:
                result=res.getString(R.string.FAMILY_NOT_EXIST);
                break;
            case ErrorCode.INVITE_NO_DEVICE:
                // INVITE_NO_DEVICE reads the lower-case family_invite_no_device resource.
                result = res.getString(R.string.family_invite_no_device);
                break;
            case ErrorCode.HUB_BOUND_BY_CURRENT_FAMILY:
                result = res.getString(R.string.HUB_BOUND_BY_CURRENT_FAMILY);
                break;
            case ErrorCode.HUB_BOUND_OTHER_FAMILY:
                result = res.getString(R.string.HUB_BOUND_OTHER_FAMILY);
                break;
            // INVITE_EXITS_ADMIN reads the admin failure resource. INVITE_EXIST and
            // INVITE_NO_ADMIN below read the numbered member failure resources _01 and _02
            // respectively. Keep these pairings in mind, because the resource names do not show
            // which code uses them.
            case ErrorCode.INVITE_EXITS_ADMIN:
                result = res.getString(R.string.join_family_admin_failure_error);
                break;
            case ErrorCode.INVITE_EXIST:
                result = res.getString(R.string.join_family_member_failure_error_01);
                break;
            case ErrorCode.INVITE_NO_ADMIN:
                result = res.getString(R.string.join_family_member_failure_error_02);
                break;
            case ErrorCode.IR_DEVICE_ADD_MAX_ERROR:
                result=res.getString(R.string.IR_DEVICE_ADD_MAX_ERROR);
                break;
            case ErrorCode.BIND_HUB_REJECTED_EXIST_MINIHUB:
                result=res.getString(R.string.BIND_HUB_REJECTED_EXIST_MINIHUB);
                break;
            case ErrorCode.BIND_HUB_NOT_SUPPORT_MINIHUB:
                result=res.getString(R.string.BIND_HUB_NOT_SUPPORT_MINIHUB);
                break;
            // DEVICE_FULL_STORE falls through to the LACK_OF_RESOURCES body, so both codes show
            // the same text.
            case ErrorCode.DEVICE_FULL_STORE:
            case ErrorCode.LACK_OF_RESOURCES:
                result = res.getString(R.string.LACK_OF_RESOURCES);
                break;
            case ErrorCode.ERROR_COMMAND_NOT_SUPPORT:
                result = res.getString(R.string.error_command_not_support);
                break;
            case ErrorCode.ERROR_CODE_SMARTLOCK_BLE_TEMPORARY_PASSWORD_COUNT_ERROR:
                result = res.getString(R.string.ERROR_CODE_SMARTLOCK_BLE_TEMPORARY_PASSWORD_COUNT_ERROR);
                break;
            // getBleError returns this same resource for code 0x21, so the server and Bluetooth
            // paths show identical text for this limit.
            case ErrorCode.BLE_USER_COUNT_OUT_OF_25: //临时用户25个
                result = res.getString(R.string.server_error_user_count_out_of_25);
                break;
            // Reads the lower-case scene_name_empty resource rather than a resource named after
            // the constant.
            case ErrorCode.SCENE_NAME_EMPTY_ERROR://场景名字不能为空
                result = res.getString(R.string.scene_name_empty);
                break;
            // Any code not matched above lands here, and the template loaded before the switch is
            // formatted with the raw code. For example, an unmapped code 12345 yields that
            // template with 12345 at its placeholder. Formatting uses the default locale, so the
            // digits follow that locale's rules.
            default:
                result = String.format(result, errorCode);
                break;
        }
        // Resources.getString either returns text or throws, and every path assigns such a string
        // or its formatted form, so the result is never null.
        return result;
    }

    /**
     * Routes a code to the table that matches its origin. SERVER codes go through the
     * named-constant switch above, and BLE codes go through getBleError. A null failType throws a
     * NullPointerException when the switch evaluates it.
     */
    public static String getError(Context context, FailType failType, int errorCode) {
        String result = "";
        switch (failType) {
            case SERVER:
                result = getError(context, errorCode);
                break;
            case BLE:
                result = getBleError(context, errorCode);
                break;
            // Any other FailType value leaves the empty string in place. The caller then gets
            // blank text rather than the numbered unknown-error message.
            default:
                break;
        }
        return result;
    }

    /**
     * Maps Bluetooth result codes, written as literal numbers rather than ErrorCode constants, to
     * messages. The table mixes hex and decimal literals and is not sorted, so check the numeric
     * value before adding a case. For example, 0x20 is 32 and 0x32 is 50, while 201, 202 and 224
     * to 230 are decimal. A duplicate value is a compile error.
     */
    public static String getBleError(Context context, int errorCode) {
        // The empty string never survives, because every case and the default branch assign
        // result.
        String result = "";
        switch (errorCode) {
            case 0x02:
                result = context.getString(R.string.ble_error_key_type);
                break;
            case 0x03:
                result = context.getString(R.string.ble_error_key_value);
                break;
            case 0x04:
                result = context.getString(R.string.ble_error_data);
                break;
            // 0x05 reuses the general lower-case timeout resource rather than a Bluetooth-specific
            // one.
            case 0x05:
                result = context.getString(R.string.timeout);
                break;
            case 0x20:
                result = context.getString(R.string.ble_error_user_not_exist);
                break;
            // 0x21, which is 33, shares its text with the server code BLE_USER_COUNT_OUT_OF_25 in
            // getError.
            case 0x21:
                result = context.getString(R.string.server_error_user_count_out_of_25);
                break;
            case 0x22:
                result = context.getString(R.string.ble_error_temp_user_id_out_of_bound);
                break;
            case 0x23:
                result = context.getString(R.string.ble_error_finger_index_out_of_bound);
                break;
            case 0x24:
                result = context.getString(R.string.ble_error_pwd_index_out_of_bound);
                break;
            // 0x11 is 17, so it comes numerically before 0x20 even though it is listed after 0x24.
            case 0x11:
                result = context.getString(R.string.ble_error_device_join_timeout);
                break;
            case 0x32:
                result = context.getString(R.string.ble_error_finger_input_timeout);
                break;
            // The decimal codes from 201 onward are listed out of numeric order: 224 and 225
            // appear after 230. Scan the whole switch when looking for a code.
            case 201:
                result = context.getString(R.string.ble_error_not_connected);
                break;
            case 202:
                result = context.getString(R.string.ble_not_open);
                break;
            case 226:
                result = context.getString(R.string.ble_error_write_rom_unnormal);
                break;
            case 230:
                result = context.getString(R.string.ble_error_ota_packet_timeout);
                break;
            case 224:
                result = context.getString(R.string.ble_error_earse_fail);
                break;
            case 229:
                result = context.getString(R.string.ble_error_ota_write_flash);
                break;

            case 225:
                result = context.getString(R.string.ble_error_earse_check_error);
                break;
            // 322 is the only code above 255 in this table, and it reads the
            // scene_linkage_device_timeout resource.
            case 322:
                result = context.getString(R.string.scene_linkage_device_timeout);
                break;
            default:
                // Unlike getError, which loads the unknown-error template before its switch, this
                // method loads it only in the default branch and then formats it with the raw
                // code. For example, code 7 yields the template with 7 at its placeholder.
                result = context.getResources().getString(R.string.UNKNOW_ERROR);
                result = String.format(result, errorCode);
                break;
        }
        return result;
    }
}
