/*
 * Holds a room's id, name, URL and people count, each null until set. Setters store their
 * arguments and getters return them unchanged.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

public class RoomInfo {

    private Long roomId;
    private String roomName;
    private String roomUrl;
    /**
     * roomPeoples is a Long, so unboxing it into a long before it is set throws
     * NullPointerException.
     */
    private Long roomPeoples;

    public Long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public Long getRoomPeoples() {
        return roomPeoples;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomPeoples(Long roomPeoples) {
        this.roomPeoples = roomPeoples;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order.
        return "RoomInfo [roomId=" + roomId + ", roomName=" + roomName + ", roomUrl=" + roomUrl + ", roomPeoples=" + roomPeoples + "]";
    }

}
