/*
 * Wraps one shared Gson instance that also writes null-valued fields, routing every call through
 * an instrumentation helper. Any exception becomes a null return, so callers cannot tell a parse
 * or serialization failure from a genuine null result and must check for null.
 */
package com.valvonex.skynet.statistics.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

@NBSInstrumented
public class JsonUtils {
  private static final Gson gson = new GsonBuilder().serializeNulls().create();

  public static <T> T fromJson(String json, Class<T> cls) {
    try {
      return NBSGsonInstrumentation.fromJson(gson, json, cls);
    } catch (Exception e) {
      return null;
    }
  }

  public static <T> T fromJson(String json, Type type) {
    try {
      return NBSGsonInstrumentation.fromJson(gson, json, type);
    } catch (Exception e) {
      return null;
    }
  }

  public static String toJson(Object src) {
    try {
      return NBSGsonInstrumentation.toJson(gson, src);
    } catch (Exception e) {
      return null;
    }
  }

}
