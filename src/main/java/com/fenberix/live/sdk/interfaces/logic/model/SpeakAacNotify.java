package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * Carries one data packet and a Byte gain value. voice is null until set, and data is kept by
 * reference, not copied.
 */
public class SpeakAacNotify {

    /** 数据包 */
    private byte[] data;

    /** 增益调节 */
    private Byte voice;

    /** 
     * 获取:数据包
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /** 
     * 获取:增益调节
     * @return the voice
     */
    public Byte getVoice() {
        return voice;
    }

    /** 
     * 设置:数据包
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /** 
     * 设置:增益调节
     * @param voice the voice to set
     */
    public void setVoice(Byte voice) {
        this.voice = voice;
    }

    /** 
    * 获取:toString
    * @return 
    * @see java.lang.Object#toString()
    */
    @Override
    public String toString() {
        return "SpeakAacNotify [data=" + java.util.Arrays.toString(data) + ", voice=" + voice + "]";
    }
}
