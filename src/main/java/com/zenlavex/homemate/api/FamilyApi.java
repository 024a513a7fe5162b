/*
 * Static entry points for family operations. Each method builds a one-shot request object from the
 * family model classes, gives its result callback an empty body, attaches a listener and then
 * starts the request. Methods that take a BaseResultListener hand it straight to the request, so
 * the caller receives the raw event. Methods that take a DataListener wrap it in an
 * EventDataListener that checks the event's type and passes on both the event and the payload
 * pulled from it. In every method the listener is set before the start call, and the only state
 * shared between calls is the application context field.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyMemberEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.FamilyMemberResponse;
import com.zenlavex.homemate.model.family.AddFamily;
import com.zenlavex.homemate.model.family.DeleteFamily;
import com.zenlavex.homemate.model.family.DeleteFamilyUsers;
import com.zenlavex.homemate.model.family.InviteFamily;
import com.zenlavex.homemate.model.family.JoinFamily;
import com.zenlavex.homemate.model.family.JoinFamilyAsAdmin;
import com.zenlavex.homemate.model.family.JoinFamilyResponse;
import com.zenlavex.homemate.model.family.LeaveFamily;
import com.zenlavex.homemate.model.family.ModifyFamily;
import com.zenlavex.homemate.model.family.ModifyFamilyMember;
import com.zenlavex.homemate.model.family.OnSearchFamilyListener;
import com.zenlavex.homemate.model.family.QueryFamilyUsers;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.family.SearchFamily;

import java.util.List;

public class FamilyApi extends ZenlavexApi {

    /**
     * Read once when the class is initialised, so it holds whatever getAppContext returns at that
     * moment. Only inviteFamilyResponse uses it here; searchFamily takes its own context instead.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private so the class cannot be instantiated from outside; everything is reached through its
     * static methods.
     */
    private FamilyApi() {
    }

    public static void queryFamilys(String userName, final BaseResultListener.DataListener dataListener) {
        // The result override is empty; the outcome reaches the caller through the event-data
        // listener set below.
        QueryFamilys queryFamilys = new QueryFamilys() {
            @Override
            public void onQueryFamilysResult(BaseEvent event) {

            }
        };
        queryFamilys.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Both checks must pass before the cast. With a null dataListener, or an event of
                // any other type, nothing is reported, so a caller waiting on this callback gets
                // no signal in those cases.
                if (dataListener != null && baseEvent instanceof QueryFamilyEvent) {
                    QueryFamilyEvent queryFamilyEvent = (QueryFamilyEvent) baseEvent;
                    dataListener.onResultReturn(baseEvent, queryFamilyEvent.getFamilyList());
                }
            }
        });

        // The second argument is fixed at 0 here, and callers cannot change it through this
        // method.
        queryFamilys.queryFamilys(userName, 0);
    }

    public static void deleteFamily(String userName, String familyId, BaseResultListener baseResultListener) {
        DeleteFamily deleteFamily = new DeleteFamily() {
            @Override
            public void onDeleteFamilyResult(BaseEvent event) {

            }
        };
        // The caller's listener is handed over as is, so it gets the raw event with no payload
        // extracted; a null listener is passed on unchanged.
        deleteFamily.setEventDataListener(baseResultListener);
        deleteFamily.deleteFamily(userName, familyId);
    }

    public static void leaveFamily(String userName, String familyId, BaseResultListener baseResultListener) {
        LeaveFamily leaveFamily = new LeaveFamily() {

            @Override
            public void onLeaveFamilyResult(BaseEvent event) {

            }
        };
        leaveFamily.setEventDataListener(baseResultListener);
        leaveFamily.leaveFamily(userName, familyId);
    }

    public static void createFamily(String userName, String familyName,
                                    final BaseResultListener.DataListener dataListener) {
        AddFamily addFamily = new AddFamily() {
            @Override
            public void onAddFamilyResult(BaseEvent event) {

            }
        };
        addFamily.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof AddFamilyEvent) {
                    AddFamilyEvent addFamilyEvent = (AddFamilyEvent) baseEvent;
                    // The payload is the family carried by the AddFamilyEvent, so callers receive
                    // the created family alongside the event.
                    dataListener.onResultReturn(baseEvent, addFamilyEvent.getFamily());
                }
            }
        });

        addFamily.addFamily(userName, familyName);
    }

    public static void queryFamilyMembers(String userId, String familyId,
                                          final BaseResultListener.DataListener dataListener) {
        QueryFamilyUsers queryFamilyUsers = new QueryFamilyUsers() {
            @Override
            public void onQueryFamilysResult(BaseEvent event) {

            }
        };
        queryFamilyUsers.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof QueryFamilyUsersEvent) {
                    QueryFamilyUsersEvent queryFamilyUsersEvent = (QueryFamilyUsersEvent) baseEvent;
                    // Delivers the member list taken from the event; the query is keyed on both
                    // the user id and the family id.
                    dataListener.onResultReturn(baseEvent, queryFamilyUsersEvent.getFamilyUsersList());
                }
            }
        });

        queryFamilyUsers.queryFamilyUsers(userId, familyId);
    }

    public static void deleteFamilyUser(String familyUserId, BaseResultListener baseResultListener) {
        DeleteFamilyUsers deleteFamilyUsers = new DeleteFamilyUsers() {
            @Override
            public void onDeleteFamilyMembersResult(BaseEvent event) {
            }
        };
        // Only the family-user id identifies the member to remove; no user name or family id is
        // sent.
        deleteFamilyUsers.setEventDataListener(baseResultListener);
        deleteFamilyUsers.deleteFamilyUsers(familyUserId);
    }

    public static void inviteFamily(String userName, String account, String familyId,
                                    BaseResultListener baseResultListener) {
        InviteFamily inviteFamily = new InviteFamily() {
            @Override
            public void onInviteFamilyResult(BaseEvent event) {
            }
        };

        inviteFamily.setEventDataListener(baseResultListener);
        // This is the same request as inviteFamilySetAuthroity, but with userType 0 and null room
        // and device lists, for callers who do not choose them.
        inviteFamily.inviteFamily(userName, account, familyId, 0, null, null);
    }

    public static void inviteFamilySetAuthroity(String userName, String account, String familyId,
                                                int userType, List<Room> roomList, List<Device> deviceList,
                                                BaseResultListener baseResultListener) {
        InviteFamily inviteFamily = new InviteFamily() {
            @Override
            public void onInviteFamilyResult(BaseEvent event) {
            }
        };

        inviteFamily.setEventDataListener(baseResultListener);
        inviteFamily.inviteFamily(userName, account, familyId, userType, roomList, deviceList);
    }

    public static void inviteFamilyResponse(String inviteId, int response,
                                            BaseResultListener baseResultListener) {
        // Unlike the other requests here, this one is built with the shared application context.
        // Its callback reports a serial and an error code rather than an event.
        FamilyMemberResponse familyMemberResponse = new FamilyMemberResponse(context) {
            @Override
            public void onFamilyMemberResponseResult(long serial, int error) {
            }
        };

        familyMemberResponse.setEventDataListener(baseResultListener);
        familyMemberResponse.startResponse(inviteId, response);
    }

    public static void modifyFamilyNickname(String userName, String familyId, String nick,
                                            final BaseResultListener.DataListener dataListener) {
        ModifyFamily modifyFamily = new ModifyFamily() {
            @Override
            public void onModifyFamilyResult(BaseEvent event) {

            }
        };
        modifyFamily.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof ModifyFamilyEvent) {
                    ModifyFamilyEvent modifyFamilyEvent = (ModifyFamilyEvent) baseEvent;
                    // The payload is the family object from the ModifyFamilyEvent, not the
                    // nickname string that was sent.
                    dataListener.onResultReturn(baseEvent, modifyFamilyEvent.getFamily());
                }
            }
        });

        modifyFamily.modifyFamily(userName, familyId, nick);
    }

    public static void modifyFamilyMemberNick(String userName, String nick,
                                              final BaseResultListener.DataListener dataListener) {

        ModifyFamilyMember modifyFamilyMember = new ModifyFamilyMember() {
            @Override
            public void onModifyMemberFamilyResult(BaseEvent event) {

            }
        };
        modifyFamilyMember.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof ModifyFamilyMemberEvent) {
                    ModifyFamilyMemberEvent familyMemberEvent = (ModifyFamilyMemberEvent) baseEvent;
                    // Only the user name and nickname are sent, with no family id; the payload
                    // delivered is the family the event carries.
                    dataListener.onResultReturn(baseEvent, familyMemberEvent.getFamily());
                }
            }
        });

        modifyFamilyMember.modifyFamilyMember(userName, nick);
    }

    /**
     * The context parameter shadows the static field, so the search runs with the caller's
     * context. Results go to the OnSearchFamilyListener rather than through an event listener.
     */
    public static void searchFamily(Context context, OnSearchFamilyListener onSearchFamilyListener) {
        SearchFamily mSearchFamily = new SearchFamily(context);
        mSearchFamily.setOnSearchFamilyListener(onSearchFamilyListener);
        mSearchFamily.searchFamily();
    }

    public static void requestJoinFamily(String userName, String familyId,
                                         BaseResultListener baseResultListener) {
        JoinFamily joinFamily = new JoinFamily() {
            @Override
            public void onJoinFamilyResult(BaseEvent event) {

            }
        };
        joinFamily.setEventDataListener(baseResultListener);
        // The join request carries only the user name and family id; the raw result event goes to
        // the caller's listener.
        joinFamily.joinFamily(userName, familyId);

    }


    public static void requestJoinFamilyResponse(String joinId, int response,
                                                 BaseResultListener baseResultListener) {
        JoinFamilyResponse joinFamilyResponse = new JoinFamilyResponse() {
            @Override
            public void onJoinFamilyResponse(BaseEvent event) {
            }
        };
        joinFamilyResponse.setEventDataListener(baseResultListener);
        // The response value is forwarded unchanged as an int, keyed by the join id rather than by
        // user or family.
        joinFamilyResponse.joinFamilyResponse(joinId, response);
    }

    public static void requestJoinFamilyAdmin(String userName, String familyId,
                                              BaseResultListener baseResultListener) {

        JoinFamilyAsAdmin joinFamilyAsAdmin = new JoinFamilyAsAdmin() {
            @Override
            public void onJoinFamilyAsAdminResult(BaseEvent event) {
            }
        };

        joinFamilyAsAdmin.setEventDataListener(baseResultListener);
        // Same shape as requestJoinFamily, but it goes through the JoinFamilyAsAdmin request.
        joinFamilyAsAdmin.joinFamilyAsAdmin(userName, familyId);
    }
}
