/*
 * Preserves the generic top-player list type for Gson deserialization.
 */
package com.quavitec.ag.a03.activity

import com.google.gson.reflect.TypeToken
import com.quavitec.ag.a03.data.response.HomeBestResponse

class TopPlayersTypeToken : TypeToken<List<HomeBestResponse.TopPlayerObj>>() {}
