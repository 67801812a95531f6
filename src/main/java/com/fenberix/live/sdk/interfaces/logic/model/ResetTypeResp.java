/*
 * Holds five values: a user id, a room id, a Byte type code, an int result and a message. Each is
 * set and read back unchanged through plain accessors.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * result is a primitive int and reads 0 until set, while fenberixId, roomId and setType are boxed and
 * read null.
 */
public class ResetTypeResp {

    /**
     * fenberixId
     */
    private Long fenberixId;

    /**
     * roomId
     */
    private Long roomId;

    /**
     * setType
     */
    private Byte setType;

    /**
     * result
     */
    private int result;

    /**
     * msg
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public Long getRoomId() {
        return roomId;
    }

    public Byte getSetType() {
        return setType;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Takes a primitive int, so result cannot be set back to null the way the boxed fields can.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setSetType(Byte setType) {
        this.setType = setType;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    @Override
    public String toString() {
        // Prints result and msg first, ahead of roomId, fenberixId and setType, which is not the
        // declaration order.
        return "ResetTypeResp [result=" + result + ", msg=" + msg + ", roomId=" + roomId + ", fenberixId=" + fenberixId + ", setType=" + setType + "]";
    }
}
