/*
 * Turns a volume value into a jittered amplitude. getAttenuationAmplitude finds the band of
 * peakAmplitude the value falls in, subtracts its distance from that band's peak and adds a random
 * 0 to 4.
 */
package com.zenlavex.homemate.voice;

import java.util.Random;

public class VoiceVolumeUtil {
     /**
      * Peaks must stay ascending, because the band checks below assume that order.
      */
     private  static float[] peakAmplitude = new float[]{30f, 40f, 50f, 60f, 80f};
      private  static float attenuationAmplitude = 0;
    private int positionNumber;
    private int upDownType;
    private int maxHeight;
    private int volumeGrade;

    public static int getAttenuationAmplitude(int about){
        attenuationAmplitude = 0; //必须初始化，否则attenuationAmplitude会累加
        int rundomNumber = new Random().nextInt(5);
        // Band limits are the midpoints 15, 35, 45, 55 and 70. For example, 30 with random 2 gives
        // 5 - 0 + 2 = 7, and 58 with random 0 gives 10 - 2 = 8. The second + is unary, so the
        // random number is simply added.
        if(about <= peakAmplitude[0]/2f){
            attenuationAmplitude = Math.abs(about)/2f + rundomNumber;
        }else if(about>peakAmplitude[0]/2f && about<= peakAmplitude[0] + (peakAmplitude[1]-peakAmplitude[0])/2d ){
            attenuationAmplitude = (peakAmplitude[1]-peakAmplitude[0])/2f -Math.abs(peakAmplitude[0]-about)+ +rundomNumber;
        }else if(about>peakAmplitude[0] + (peakAmplitude[1]-peakAmplitude[0])/2d && about<= peakAmplitude[1] + (peakAmplitude[2]-peakAmplitude[1])/2d){
            attenuationAmplitude = (peakAmplitude[2]-peakAmplitude[1])/2f -Math.abs(peakAmplitude[1]-about)+ +rundomNumber;
        }else if(about>peakAmplitude[1] + (peakAmplitude[2]-peakAmplitude[1])/2d && about<= peakAmplitude[2] + (peakAmplitude[3]-peakAmplitude[2])/2d){
            attenuationAmplitude = (peakAmplitude[3]-peakAmplitude[2])/2f -Math.abs(peakAmplitude[2]-about)+ +rundomNumber;
        }else if(about>peakAmplitude[2] + (peakAmplitude[3]-peakAmplitude[2])/2d && about<= peakAmplitude[3] + (peakAmplitude[4]-peakAmplitude[3])/2d){
            attenuationAmplitude = (peakAmplitude[4]-peakAmplitude[3])/2f -Math.abs(peakAmplitude[3]-about)+ +rundomNumber;
        }else if(about>peakAmplitude[3] + (peakAmplitude[4]-peakAmplitude[3])/2d){
            attenuationAmplitude = (peakAmplitude[4]-peakAmplitude[3])/2f -Math.abs(peakAmplitude[4]-about)+ +rundomNumber;
        }
        // Applies only when |about - 50| >= 45; for example, 100 with random 0: -10 -
        // (int)(-11.11) = 1.
        attenuationAmplitude = attenuationAmplitude - ((int) (Math.abs(about -50)/45f)>0? (int) (attenuationAmplitude-Math.abs(about -50)/45f): 0f);
        return (int)attenuationAmplitude;
    }
    public int getUpDownType() {
        return upDownType;
    }

    public void setUpDownType(int upDownType) {
        this.upDownType = upDownType;
    }

}
