/*
 * Marker interface with no members; the presenter classes in this package implement it.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

interface ApiPresenter {

}
