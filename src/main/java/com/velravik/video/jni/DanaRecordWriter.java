/*
 * Writes audio and video packets into a recording file through native code. init recreates the
 * file empty and opens the native writer; the write methods then pass data to native code, each
 * under its own stream lock, and destroy closes the writer while holding both locks. Writes need
 * both the isInit flag and a nonzero session handle, which no Java code in this class assigns.
 */
package com.velravik.video.jni;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class DanaRecordWriter implements Serializable{
    
    private static final long serialVersionUID = 1L;
    private static final int DATA_TYPE_AUDIO = 2;
    private static final int DATA_TYPE_VIDEO = 1;
    private static final long INVALID_VALUE = 0;
    /**
     * Set by init() from the native result. destroy() clears it before taking the locks, so new
     * writes are refused while destroy waits for writes already in progress.
     */
    private boolean isInit;
    /**
     * Separate locks let audio and video writes run at the same time, while destroy holds both.
     */
    private Object videoWriteLock = new Object();
    private Object audioWriteLock = new Object();
    
    private long session = INVALID_VALUE;
    
    public DanaRecordWriter(){
        
    }
    
    /**
     * Returns false for an empty path or when the file cannot be created. An existing regular file
     * is deleted first, so a previous recording at that path is lost. Success then depends on the
     * native open returning 0.
     */
    public boolean init(String filePath){
        boolean ret = false;
        if(TextUtils.isEmpty(filePath)){
            ret = false;
            return ret;
        }
        File file = new File(filePath);
        if(file.exists() && file.isFile()){
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return ret;
        }
        int result = initRecordWriter(filePath);
        if(result == 0){
            isInit = true;
        }else{
            isInit = false;
        }
        ret = isInit;
        return ret;
    }
    
    /**
     * Returns false without native work when the writer is not initialised, has no session, or
     * gets null data; timeout and len are passed to native code unchecked.
     */
    public boolean writeVideoData(long timeout,byte[] datas,int len,boolean isNewPack){
        boolean ret = false;
        synchronized(videoWriteLock){
            if(isInit == false){
                ret = false;
                return ret;
            }
            if(session == INVALID_VALUE){
                ret = false;
                return ret;
            }
            if(datas == null){
                ret = false;
                return ret;
            }
            
            int result = writeDatas(DATA_TYPE_VIDEO, timeout, datas, len, isNewPack);
            
            if(result == 0){
                ret = true;
            }else{
                ret = false;
            }
            
            return ret;
        }
    }
    
    /**
     * Same as writeVideoData, but for audio under its own lock, tagging the data with
     * DATA_TYPE_AUDIO (2) instead of 1.
     */
    public boolean writeAudioData(long timeout,byte[] datas,int len,boolean isNewPack){
        boolean ret = false;
        synchronized(audioWriteLock){
            if(isInit == false){
                ret = false;
                return ret;
            }
            if(session == INVALID_VALUE){
                ret = false;
                return ret;
            }
            if(datas == null){
                ret = false;
                return ret;
            }
            
            int result = writeDatas(DATA_TYPE_AUDIO, timeout, datas, len, isNewPack);
            
            if(result == 0){
                ret = true;
            }else{
                ret = false;
            }
            
            return ret;
        }
    }
    
    /**
     * Takes the video lock and then the audio lock, so it waits for any write in progress. It
     * returns true when no session exists, and otherwise reports whether the native destroy
     * returned 0.
     */
    public boolean destroy(){
        boolean ret = true;
        isInit = false;
        synchronized(videoWriteLock){
            synchronized(audioWriteLock){
                if(session != INVALID_VALUE){
                    int result = destroyWriter();
                    if(result == 0){
                        ret = true;
                    }else{
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Reports whether the native session handle is nonzero, not the isInit flag that init() sets.
     */
    public boolean isInit(){
        return session != INVALID_VALUE;
    }
    
    private native int initRecordWriter(String filePath);
    private native int writeDatas(int dataType,long timeout,byte[] datas,int len,boolean isNewPack);
    private native int destroyWriter();

}
