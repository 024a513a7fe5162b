package com.zenlavex.homemate.device.manage;

/**
 * 诊断结果
 */
public interface DiagnosisStatusListener {

    /**
     * @param abnormalNumber 异常的项数，0表示所有设备正常
     */
    void onDiagnosisResult(int abnormalNumber);
}
