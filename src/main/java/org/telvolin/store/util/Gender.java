package org.telvolin.store.util;

/**
 * Three values. UNKNOWN covers any case where gender is not given.
 */
public enum Gender {
    UNKNOWN, //未知
    MALE,   //男性
    FEMALE; //女性
}
