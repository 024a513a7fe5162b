/*
 * Static wrappers for floor and room changes. Each method subclasses a model request with the
 * shared application context and an empty result override, then attaches a listener and starts the
 * request. Add and modify calls wrap a DataListener, so the caller gets the new or changed Floor
 * or Room taken from the typed event. Delete calls forward the caller's BaseResultListener
 * unchanged.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.event.AddFloorEvent;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.model.AddFloor;
import com.zenlavex.homemate.model.AddRoom;
import com.zenlavex.homemate.model.DeleteFloor;
import com.zenlavex.homemate.model.DeleteRoom;
import com.zenlavex.homemate.model.ModifyFloor;
import com.zenlavex.homemate.model.ModifyRoom;

/**
 * 房屋相关操作的api
 *
 */
public class HouseApi extends ZenlavexApi {

	/**
	 * Captured once at class initialisation and passed to every request constructor in this class.
	 */
	protected static final Context context = ViHomeApplication.getAppContext();

	private HouseApi() {

	}

	public static void addFloor(String userName,String floorName,String familyId,
								final BaseResultListener.DataListener dataListener) {
		AddFloor addFloor = new AddFloor(context) {
			@Override
			public void onAddFloorResult(Floor newFloor, int error) {
			}
		};
		addFloor.setEventDataListener( new EventDataListener() {
			@Override
			public void onResultReturn(BaseEvent baseEvent) {
				// The instanceof check keeps the cast below from failing. An event of another
				// type, or a null listener, leads to no callback at all.
				if(dataListener!=null &&baseEvent instanceof AddFloorEvent){
					AddFloorEvent addFloorEvent=(AddFloorEvent)baseEvent;
					dataListener.onResultReturn(baseEvent,addFloorEvent.getFloor());
				}
			}
		});

		addFloor.startAddFloor(userName, floorName, familyId);
	}

	public static void modifyFloor(String userName,String floorId,String floorName,
								   final BaseResultListener.DataListener dataListener) {
		ModifyFloor modifyFloor = new ModifyFloor(context) {
			@Override
			public void onModifyFloorResult(String uid, long serial, int error) {
			}
		};
		modifyFloor.setEventDataListener(  new EventDataListener() {
			@Override
			public void onResultReturn(BaseEvent baseEvent) {
				if(dataListener!=null && baseEvent instanceof ModifyFloorEvent){
					ModifyFloorEvent modifyFloorEvent=(ModifyFloorEvent)baseEvent;
					dataListener.onResultReturn(baseEvent, modifyFloorEvent.getFloor());
				}
			}
		});

		// The second argument is fixed to null, so only the user name, floor id and new name are
		// supplied.
		modifyFloor.startModifyFloor(userName, null, floorId,
				floorName);
	}

	public static void deleteFloor(String userName,String floorId,
								   BaseResultListener baseResultListener){
		DeleteFloor deleteFloor=new DeleteFloor(context) {
			@Override
			public void onDeleteFloorResult(long serial, int error, String floorId) {
			}
		};

		// Delete results carry no floor object; the listener receives the event itself.
		deleteFloor.setEventDataListener(baseResultListener);
		deleteFloor.startDeleteFloor(userName,floorId);
	}

	public static void createRoom( String userName,String roomName,String floorId, int order,
								   final BaseResultListener.DataListener baseResultListener) {

		AddRoom addRoom = new AddRoom(context) {
			@Override
			public void onAddRoomResult(Room newRoom, int error) {

			}
		};
		addRoom.setEventDataListener( new EventDataListener() {
			@Override
			public void onResultReturn(BaseEvent baseEvent) {
				// Despite its name, baseResultListener is a DataListener here; it receives the
				// created Room from the AddRoomEvent.
				if(baseResultListener!=null && baseEvent instanceof AddRoomEvent){
					AddRoomEvent addRoomEvent=(AddRoomEvent)baseEvent;
					baseResultListener.onResultReturn(baseEvent, addRoomEvent.getRoom());
				}
			}
		});
		// order is passed straight through with the id of the floor the room is created on.
		addRoom.startAddRoom(userName,roomName,floorId,order);
	}

	public static void modifyRoom(Room room,
								  final BaseResultListener.DataListener baseResultListener) {
		ModifyRoom modifyRoom = new ModifyRoom(context) {
			@Override
			public void onModifyRoomResult(long serial, int error) {

			}
		};
		modifyRoom.setEventDataListener( new EventDataListener() {
			@Override
			public void onResultReturn(BaseEvent baseEvent) {
				if(baseResultListener!=null && baseEvent instanceof ModifyRoomEvent){
					ModifyRoomEvent modifyRoomEvent=(ModifyRoomEvent)baseEvent;
					baseResultListener.onResultReturn(baseEvent, modifyRoomEvent.getRoom());
				}
			}
		});
		// The Room object is passed whole rather than as separate id and name fields.
		modifyRoom.modifyRoom(room);
	}

	public static void deleteRoom(String userId,String roomId,
								  BaseResultListener baseResultListener) {
		DeleteRoom deleteRoom = new DeleteRoom(context) {
			@Override
			public void onDeleteRoomResult(String roomId, int error) {

			}
		};
		// Deletion is keyed on the user id and room id; the result event reaches the caller
		// unchanged.
		deleteRoom.setEventDataListener(baseResultListener);
		deleteRoom.startDeleteRoom(userId, roomId);
	}
}
