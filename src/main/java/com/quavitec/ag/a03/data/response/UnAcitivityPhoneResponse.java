package com.quavitec.ag.a03.data.response;

/**
 * Answer of switching off phone login; only the head is read.
 */
public class UnAcitivityPhoneResponse extends BaseResponseObject {
}
