/*
 * Wraps the native soundtouch library, loaded when the class initializes, around an int handle
 * that every native call takes. The constructor only stores settings and init hands them to the
 * native setup. Setters forward new values, and bytes go in through putSamples, come out through
 * receiveSamples, and are ended or dropped by flush or clearBuffer.
 */
package com.garbeto.media.shortvideo.audio;

public class SoundTouch {
    public int sampleRate;
    public int channels;
    public int sequenceLength;
    public float tempo;
    public float pitchSemi;

    static {
        System.loadLibrary("soundtouch");
    }

    /**
     * Identifies the native instance and is passed unchanged to each native call.
     */
    public int handle;

    public SoundTouch(int handle, int sampleRate, int channels, int sequenceLength,
                      float tempo, float pitchSemi) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.sequenceLength = sequenceLength;
        this.tempo = tempo;
        this.pitchSemi = pitchSemi;
        this.handle = handle;
    }

    public void init() {
        setup(handle, sampleRate, channels, sequenceLength, tempo, pitchSemi);
    }

    public void setPitchSemi2(float pitchSemi) {
        this.pitchSemi = pitchSemi;
        setPitchSemi(handle, pitchSemi);
    }

    public void putSamples(byte[] buffer) {
        putBytes(handle, buffer, buffer.length);
    }

    /**
     * Clamps the count to the array size, so 5000 with a 4096-byte buffer passes 4096 bytes, while
     * a smaller count passes just that prefix.
     */
    public void putSamplesCount(byte[] buffer, int length) {
        int bufferLength = buffer.length;
        if (length > bufferLength) {
            length = bufferLength;
        }

        putBytes(handle, buffer, length);
    }

    public int receiveSamples(byte[] buffer) {
        return getBytes(handle, buffer, buffer.length);
    }

    public void clearBuffer() {
        clearBytes(handle);
    }

    public void setTempo2(float tempo) {
        this.tempo = tempo;
        setTempo(handle, tempo);
    }

    public void flush() {
        finish(handle, 0x800);
    }

    /**
     * Unlike tempo and pitch, the rate is not stored in a field.
     */
    public void setRate2(float rate) {
        setRate(handle, rate);
    }

    /**
     * The natives are static synchronized, so calls for every handle share the class lock and run
     * one at a time.
     */
    public final static synchronized native void setup(int handle, int sampleRate,
                          int channels, int sequenceLength, float tempo, float pitchSemi);

    public final static synchronized native void putBytes(int handle, byte[] buffer,
                                                                      int lengthBytes);

    public final static synchronized native int getBytes(int handle, byte[] buffer,
                                                                     int maxBufferSize);

    public final static synchronized native void setPitchSemi(int handle, float semiPitch);

    public final static synchronized native void setTempo(int handle, float tempo);

    public final static synchronized native void setRate(int handle, float rate);

    public final static synchronized native void clearBytes(int handle);

    public final static synchronized native void finish(int handle, int maxBufferSize);
}
