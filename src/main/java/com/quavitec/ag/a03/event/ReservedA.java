package com.quavitec.ag.a03.event;

/** 7个预设事件类，用于区分事件使用。
 */
public class ReservedA {
}
