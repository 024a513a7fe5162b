/*
 * Static wrappers for reading and changing a family member's admin, room and device authority.
 * Each method creates a request object with an empty result override, attaches the caller's
 * BaseResultListener unchanged and then starts the request. Every result therefore arrives as a
 * raw event with no payload unpacked, and reading the authority data out of it is left to the
 * caller.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AuthorityChangeDevice;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.ModifyAdminAuthority;
import com.zenlavex.homemate.model.family.ModifyDeviceAuthority;
import com.zenlavex.homemate.model.family.ModifyRoomAuthority;
import com.zenlavex.homemate.model.family.QueryFamilyDeviceAuthority;
import com.zenlavex.homemate.model.family.QueryFamilyRoomAuthority;

import java.util.List;

public class FamilyAuthroityApi extends ZenlavexApi {

    /**
     * Initialised once at class load from the application; no method in this class reads it.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private so the class is used only through its static methods.
     */
    private FamilyAuthroityApi() {

    }

    public static void modifyUserAuthroity(String userName, String familyId,
                                           int familyPower, BaseResultListener baseResultListener) {
        ModifyAdminAuthority modifyAdminAuthority = new ModifyAdminAuthority() {
            @Override
            public void onModifyAdminResult(BaseEvent event) {

            }
        };
        modifyAdminAuthority.setEventDataListener(baseResultListener);
        // familyPower is forwarded as an int with no range check here.
        modifyAdminAuthority.modifyAdminAuthority(userName, familyId, familyPower);

    }

    public static void queryRoomAuthroity(String userName, String familyId,
                                          BaseResultListener baseResultListener) {
        QueryFamilyRoomAuthority queryFamilyRoomAuthority = new QueryFamilyRoomAuthority() {
            @Override
            public void onQueryRoomAuthorityResult(BaseEvent event) {

            }
        };
        queryFamilyRoomAuthority.setEventDataListener(baseResultListener);
        // The listener gets the raw event; extracting the room authority data from it is up to the
        // caller.
        queryFamilyRoomAuthority.queryFamilyRoomAuthority(userName, familyId);

    }

    public static void queryDeviceAuthroity(String userName, String familyId,
                                            BaseResultListener baseResultListener) {
        QueryFamilyDeviceAuthority queryFamilyDeviceAuthority = new QueryFamilyDeviceAuthority() {
            @Override
            public void onQueryDeviceAuthorityResult(BaseEvent event) {

            }
        };
        queryFamilyDeviceAuthority.setEventDataListener(baseResultListener);
        // As with room authority, the device authority result comes back only as the raw event
        // passed to the listener.
        queryFamilyDeviceAuthority.queryFamilyDeviceAuthority(userName, familyId);


    }

    public static void modifyRoomAuthroity(String userName, String familyId, String roomId,
                                           int isAuthroity, BaseResultListener baseResultListener) {

        ModifyRoomAuthority modifyRoomAuthority = new ModifyRoomAuthority() {
            @Override
            public void onModifyAuthorityRoomResult(BaseEvent event) {

            }
        };
        modifyRoomAuthority.setEventDataListener(baseResultListener);
        // isAuthroity is passed through as an int flag for a single room, so one call changes one
        // room.
        modifyRoomAuthority.modifyRoomAuthority(userName, familyId, roomId, isAuthroity);

    }

    public static void modifyDeviceAuthroity(String userName, String familyId,
                                             List<AuthorityChangeDevice> deviceList, BaseResultListener baseResultListener) {
        ModifyDeviceAuthority modifyDeviceAuthority = new ModifyDeviceAuthority() {
            @Override
            public void onModifyAuthroityDeviceResult(BaseEvent event) {

            }
        };
        modifyDeviceAuthority.setEventDataListener(baseResultListener);
        // The whole list of changed devices goes out in a single request; no null or empty check
        // is made on it here.
        modifyDeviceAuthority.modifyDeviceAuthority(userName, familyId, deviceList);

    }

}
