package com.zenlavex.homemate.base;

/**
 * 楼层及其房间
 */
public class FloorWithRooms extends FloorItemModel {
}
