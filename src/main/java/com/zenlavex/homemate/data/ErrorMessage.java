package com.zenlavex.homemate.data;

import android.content.Context;
import android.content.res.Resources;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.model.ble.FailType;

/**
 * Maps numeric result codes from the server and from BLE operations to localized message strings.
 * Every lookup returns a non-null string; unmapped codes fall back to the unknown-error text.
 */
public class ErrorMessage {

    /**
     * @return 返回失败消息
     */
    public static String getError(Context context, int errorCode) {
        Resources res = context.getResources();
        // Loaded before the switch because the default branch formats this value rather than
        // reloading it; moving this lookup into the cases would leave the default with nothing to
        // format.
        String result = res.getString(R.string.UNKNOW_ERROR);
        switch (errorCode) {
            case 0:
                result = res.getString(R.string.SUCCESS);
                break;
            case 1:
                result = res.getString(R.string.FAIL);
                break;
            // Codes 258 to 302 and 353 to 358 form a contiguous block of per-command timeout
            // messages; each code has its own resource, so adding a command means adding both a
            // code and a string.
            case 258:
                result = res.getString(R.string.SOCKET_EXCEPTION);
                break;
            case 259:
                result = res.getString(R.string.COMMAND_EMPTY);
                break;
            case 260:
                result = res.getString(R.string.ARGUMENT_EMPTY);
                break;
            case 261:
                result = res.getString(R.string.TIMEOUT_RK);
                break;
            case 262:
                result = res.getString(R.string.TIMEOUT_CL);
                break;
            case 263:
                result = res.getString(R.string.TIMEOUT_QS);
                break;
            case 264:
                result = res.getString(R.string.TIMEOUT_QD);
                break;
            case 265:
                result = res.getString(R.string.TIMEOUT_GSC);
                break;
            case 266:
                result = res.getString(R.string.TIMEOUT_CSC);
                break;
            case 267:
                result = res.getString(R.string.REGISTER_ERROR);
                break;
            case 268:
                result = res.getString(R.string.TIMEOUT_CU);
                break;
            case 269:
                result = res.getString(R.string.TIMEOUT_DU);
                break;
            case 270:
                result = res.getString(R.string.TIMEOUT_MP);
                break;
            case 271:
                result = res.getString(R.string.TIMEOUT_CS);
                break;
            case 272:
                result = res.getString(R.string.TIMEOUT_AR);
                break;
            case 273:
                result = res.getString(R.string.TIMEOUT_AF);
                break;
            case 274:
                result = res.getString(R.string.TIMEOUT_AD);
                break;
            case 275:
                result = res.getString(R.string.TIMEOUT_MR);
                break;
            case 276:
                result = res.getString(R.string.TIMEOUT_MF);
                break;
            case 277:
                result = res.getString(R.string.TIMEOUT_MD);
                break;
            case 278:
                result = res.getString(R.string.TIMEOUT_DR);
                break;
            case 279:
                result = res.getString(R.string.TIMEOUT_DF);
                break;
            case 280:
                result = res.getString(R.string.TIMEOUT_DD);
                break;
            case 281:
                result = res.getString(R.string.TIMEOUT_MN);
                break;
            case 282:
                result = res.getString(R.string.TIMEOUT_ND);
                break;
            case 283:
                result = res.getString(R.string.TIMEOUT_HB);
                break;
            case 284:
                result = res.getString(R.string.TIMEOUT_DS);
                break;
            case 285:
                result = res.getString(R.string.TIMEOUT_DBD);
                break;
            // Two unrelated codes share one message here; 141 is grouped with 286 so both show the
            // same timeout text.
            case 286:
            case 141:
                result = res.getString(R.string.TIMEOUT_CD);
                break;
            case 287:
                result = res.getString(R.string.TIMEOUT_AFR);
                break;
            case 288:
                result = res.getString(R.string.TIMEOUT_SL);
                break;
            case 289:
                result = res.getString(R.string.TIMEOUT_SO);
                break;
            case 290:
                result = res.getString(R.string.TIMEOUT_AT);
                break;
            case 291:
                result = res.getString(R.string.TIMEOUT_MT);
                break;
            case 292:
                result = res.getString(R.string.TIMEOUT_DT);
                break;
            case 293:
                result = res.getString(R.string.TIMEOUT_ACT);
                break;
            case 294:
                result = res.getString(R.string.TIMEOUT_LO);
                break;
            case 295:
                result = res.getString(R.string.TIMEOUT_DC);
                break;
            case 296:
                result = res.getString(R.string.TIMEOUT_AL);
                break;
            case 297:
                result = res.getString(R.string.TIMEOUT_ML);
                break;
            case 298:
                result = res.getString(R.string.TIMEOUT_DLK);
                break;
            case 299:
                result = res.getString(R.string.TIMEOUT_AIK);
                break;
            case 300:
                result = res.getString(R.string.TIMEOUT_MIK);
                break;
            case 301:
                result = res.getString(R.string.TIMEOUT_DIK);
                break;
            case 302:
                result = res.getString(R.string.TIMEOUT_AC);
                break;
            case 355:
                result = res.getString(R.string.TIMEOUT_ACD);
                break;
            case 356:
                result = res.getString(R.string.TIMEOUT_MCD);
                break;
            case 357:
                result = res.getString(R.string.TIMEOUT_DCD);
                break;
            case 358:
                result = res.getString(R.string.TIMEOUT_ACCD);
                break;
            case 353:
                result = res.getString(R.string.TIMEOUT_QW);
                break;

            // Small codes below 258 are placed after the timeout block; case order inside a switch
            // does not affect matching, so grouping is only for reading.
            case 6:
                result = res.getString(R.string.GATEWAY_NOT_BINDED);
                break;
            case 5:
                result = res.getString(R.string.GATEWAY_BINDED);
                break;
            case 7:
                result = res.getString(R.string.NET_ERROR);
                break;
            case 8:
                result = res.getString(R.string.OFFLINE_DEVICE);
                break;
            case 9:
                result = res.getString(R.string.USER_NOT_BINDED);
                break;
            case 10:
                result = res.getString(R.string.DIMMING_COUNT_MAX_ERROR);
                break;
            case 11:
                result = res.getString(R.string.PHONE_CODE_NOT_MATCH);
                break;
            case 12:
                result = res.getString(R.string.USER_PASSWORD_ERROR);
                break;
            case 13:
                result = res.getString(R.string.USER_REGISTER_ERROR);
                break;
            case 14:
                result = res.getString(R.string.AUTH_CODE_EXPIRED);
                break;
            case 15:
                result = res.getString(R.string.AUTH_CODE_ERROR);
                break;
            case 16:
                result = res.getString(R.string.USER_NOT_EXIST_ERROR);
                break;
            case 2:
                result = res.getString(R.string.NOT_LOGIN_ERROR);
                break;
            case 17:
                result = res.getString(R.string.SESSION_EXPIRED);
                break;
            case 3:
                result = res.getString(R.string.STORAGE_FULL_ERROR);
                break;
            case 4:
                result = res.getString(R.string.LOAD_IR_STORAGE_FULL_ERROR);
                break;
            case 21:
                result = res.getString(R.string.user_password_set_error);
                break;
            case 28:
                result = res.getString(R.string.SERIAL_SAME_ERROR);
                break;
            case 30:
                result = res.getString(R.string.DEVICE_NOT_BIND_USERID);
                break;
            // The scene limit message carries a format placeholder filled with the fixed count 60.
            // If the limit changes, this literal must change with it, since nothing else supplies
            // the number.
            case 333:
                result = res.getString(R.string.SCENE_COUNT_MAX_ERROR);
                result = String.format(result, 60);
                break;
            case 332:
                result = res.getString(R.string.ROOM_NOT_SELECT);
                break;
            case 330:
                result = res.getString(R.string.BIND_NONE_ORDER);
                break;
            case 38:
                result = res.getString(R.string.TIMING_EXIST);
                break;
            case 337:
                result = res.getString(R.string.SCENE_BIND_NO_DEVICE);
                break;
            case 359:
                result = res.getString(R.string.COUNTDOWN_EXIST);
                break;
            case 27:
                result = res.getString(R.string.DEVICE_HAS_BIND);
                break;
            case 36:
                result = res.getString(R.string.HAS_HANDLE);
                break;
            case 334:
                result = res.getString(R.string.DEVICE_NAME_NULL);
                break;
            case 345:
                result = res.getString(R.string.DEVICE_NAME_IR_NULL);
                break;
            case 335:
                result = res.getString(R.string.ERROR_SL);
                break;
            // Code 322 here maps to the generic timeout text, while the BLE mapper gives the same
            // number a different meaning; the same code is interpreted by which method is called.
            case 322:
                result = res.getString(R.string.TIMEOUT);
                break;
            case 48:
                result = res.getString(R.string.GATEWAY_BIND_NOT_EXIST);
                break;
            case 26:
                result = res.getString(R.string.DATA_NOT_EXIST);
                break;
            case 25:
                result = res.getString(R.string.ADMIN_LOGIN_FAIL);
                break;
            case 53:
                result = res.getString(R.string.MODIFY_FAILURE);
                break;
            case 54:
                result = res.getString(R.string.UPLOAD_FILE_FORMAT_ERROR);
                break;
            case 55:
                result = res.getString(R.string.MD5_CHECK_FAILURE);
                break;
            case 56:
                result = res.getString(R.string.HEAD_NOT_SET);
                break;
            case 57:
                result = res.getString(R.string.NO_USE_TIPS);
                break;
            case 24:
                result = res.getString(R.string.ADMIN_LOGIN_SERVER_ERROR);
                break;
            case 58:
                result = res.getString(R.string.USER_NO_AUTHORIZE);
                break;
            case 59:
                result = res.getString(R.string.IR_IS_LEARNING);
                break;
            case 60:
                result = res.getString(R.string.NO_ADMIN_PERMISSIONS);
                break;
            case 61:
                result = res.getString(R.string.DEVICE_NOT_BOUND);
                break;
            case 62:
                result = res.getString(R.string.BIND_OTHER_ACCOUNT);
                break;
            case 41:
                result = res.getString(R.string.DATA_CHANGED);
                break;
            case 321:
                result = res.getString(R.string.PASSWORD_ERROR);
                break;
            case 326:
                result = res.getString(R.string.FOUR_TIMER_ERROR);
                break;
            case 327:
                result = res.getString(R.string.TIMER_MSG_EQUAL_ERROR);
                break;
            case 315:
                result = res.getString(R.string.LOGIN_SOME_GATEWAY_FAIL);
                break;

            case 316:
                result = res.getString(R.string.WIFI_DISCONNECT);
                break;
            case 373:
                result = res.getString(R.string.HUB_OFFLINE);
                break;
            case 317:
                result = res.getString(R.string.PHONE_ERROR);
                break;
            case 318:
                result = res.getString(R.string.LOGIN_MESSAGE_ERROR);
                break;
            case 369:
                result = res.getString(R.string.HUBS_NOT_FOUND);
                break;
            case 312:
                result = res.getString(R.string.MNDS_NOT_FOUND_GATEWAY);
                break;
            case 313:
                result = res.getString(R.string.USER_NOT_BIND_GATEWAY);
                break;
            case 314:
                result = res.getString(R.string.LOGIN_FAIL);
                break;
            case 319:
                result = res.getString(R.string.NET_DISCONNECT);
                break;
            case 351:
                result = res.getString(R.string.NOT_FOUND_VICETER_HOST);
                break;
            case 323:
                result = res.getString(R.string.STORAGE_SPACE_IS_FULL);
                break;
            case 370:
                result = res.getString(R.string.linkage_name_empty);
                break;


            case 29:
                result = res.getString(R.string.TIMEOUT_BIND);
                break;
            case 39:
                result = res.getString(R.string.SPECIAL_CHAR_ERROR);
                break;
            case 42:
                result = res.getString(R.string.VICENTER_BUSY);
                break;
            case 44:
                result = res.getString(R.string.SPECIAL_VICENTER_NETWORKING);
                break;
            case 45:
                result = res.getString(R.string.ROOM_DELETED);
                break;
            case 46:
                result = res.getString(R.string.AUTH_UNLOCK_RESEND_NO_DATA);
                break;
            case 47:
                result = res.getString(R.string.COUNTDOWN_FAIL_OFFLINE);
                break;
            // Shares the offline-device text with code 8, so three codes produce an identical
            // message.
            case 142:
            case 372:
                result = res.getString(R.string.OFFLINE_DEVICE);
                break;
            case 354:
                result = res.getString(R.string.CLOSE_SHORSE_DEVICE_EMPTY);
                break;
            case 40:
                result = res.getString(R.string.CLOTHESHORSE_SET_FAIL);
                break;
            case 49:
                result = res.getString(R.string.WIFI_TIMING_COUNT_MAX_ERROR);
                break;
            case 50:
                result = res.getString(R.string.WIFI_COUNTDOWN_COUNT_MAX_ERROR);
                break;
            case 51:
                result = res.getString(R.string.DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE);
                break;
            case 65:
                result = res.getString(R.string.START_TIME_AND_END_TIME_IS_SAME);
                break;
            case 350:
                result = res.getString(R.string.USER_EXIST);
                break;
            case 66:
                result = res.getString(R.string.MODE_EXIST);
                break;
            case 67:
                result = res.getString(R.string.COLLECTION_EXIST);
                break;
            case 68:
                result = res.getString(R.string.HOST_UPGRADING);
                break;
            case 72:
                result = res.getString(R.string.subscribe_exist);
                break;    
            case 74:
                result = res.getString(R.string.error_code_out_max_number);
               break;
            case 76:
                result = res.getString(R.string.linkage_conflict);
                break;
            case 365:
                result = res.getString(R.string.LINKAGE_BIND_MAX_ERROR);
                break;
            case 340:
                result = res.getString(R.string.NOT_COMPLETE);
                break;
            case 339:
                result=res.getString(R.string.REMOTE_NOT_ENTER_SETTING);
                break;
            case 328:
                result=res.getString(R.string.NAME_ERROR);
                break;
            case 347:
                result=res.getString(R.string.LINKAGE_NONE_CONDITION);
                break;
            case 348:
                result=res.getString(R.string.LINKAGE_NONE_TIME_AND_WEEK);
                break;
            case 349:
                result = res.getString(R.string.REMOTE_ERROR);
                break;
            case 107:
                result=res.getString(R.string.FAMILY_NO_HOST);
                break;
            case 108:
                result=res.getString(R.string.FAMILY_ALL_HOST_OFFLINE);
                break;
            case 63:
                result=res.getString(R.string.SECURITY_MEMBER_LIMIT);
                break;
            case 75:
                result=res.getString(R.string.FAMILY_NOT_EXIST);
                break;
            case 37:
                result = res.getString(R.string.family_invite_no_device);
                break;
            case 117:
                result = res.getString(R.string.HUB_BOUND_BY_CURRENT_FAMILY);
                break;
            case 109:
                result = res.getString(R.string.HUB_BOUND_OTHER_FAMILY);
                break;
            case 115:
                result = res.getString(R.string.join_family_admin_failure_error);
                break;
            case 33:
                result = res.getString(R.string.join_family_member_failure_error_01);
                break;
            case 116:
                result = res.getString(R.string.join_family_member_failure_error_02);
                break;
            case 110:
                result=res.getString(R.string.IR_DEVICE_ADD_MAX_ERROR);
                break;
            case 112:
                result=res.getString(R.string.BIND_HUB_REJECTED_EXIST_MINIHUB);
                break;
            case 113:
                result=res.getString(R.string.BIND_HUB_NOT_SUPPORT_MINIHUB);
                break;
            // Two codes collapse to one resource-shortage message.
            case 135:
            case 137:
                result = res.getString(R.string.LACK_OF_RESOURCES);
                break;
            case 114:
                result = res.getString(R.string.error_command_not_support);
                break;
            case 500:
                result = res.getString(R.string.ERROR_CODE_SMARTLOCK_BLE_TEMPORARY_PASSWORD_COUNT_ERROR);
                break;
            // Server code 501 and BLE code 0x21 both resolve to the same temporary-user limit
            // string.
            case 501: //临时用户25个
                result = res.getString(R.string.server_error_user_count_out_of_25);
                break;
            case 336://场景名字不能为空
                result = res.getString(R.string.scene_name_empty);
                break;
            // Formats the unknown-error text with the raw code so an unmapped code is still
            // visible to the user. If that resource has no placeholder, format returns it
            // unchanged; if it has a placeholder of a non-integer type, format throws.
            default:
                result = String.format(result, errorCode);
                break;
        }
        return result;
    }

    public static String getError(Context context, FailType failType, int errorCode) {
        String result = "";
        switch (failType) {
            case SERVER:
                result = getError(context, errorCode);
                break;
            case BLE:
                result = getBleError(context, errorCode);
                break;
            default:
                break;
        }
        return result;
    }

    public static String getBleError(Context context, int errorCode) {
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
            case 0x05:
                result = context.getString(R.string.timeout);
                break;
            case 0x20:
                result = context.getString(R.string.ble_error_user_not_exist);
                break;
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
            case 0x11:
                result = context.getString(R.string.ble_error_device_join_timeout);
                break;
            case 0x32:
                result = context.getString(R.string.ble_error_finger_input_timeout);
                break;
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
            // Same numeric code as the server timeout, but mapped to the scene or linkage device
            // timeout message in the BLE context.
            case 322:
                result = context.getString(R.string.scene_linkage_device_timeout);
                break;
            // Loaded lazily here because the result starts as an empty string rather than the
            // fallback text.
            default:
                result = context.getResources().getString(R.string.UNKNOW_ERROR);
                result = String.format(result, errorCode);
                break;
        }
        return result;
    }
}
