package com.velravik.cloud.constant;

/**
 * Which devices a cloud screen offers: all of them, or only cameras / doorbells.
 */
public enum SupportType {
    ALL,
    CAMERA,
    DOORBELL
}
