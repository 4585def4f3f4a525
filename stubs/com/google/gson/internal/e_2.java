// Stand-in for gson's EnumSet (0) and EnumMap (1) object constructors (obfuscated name).
package com.google.gson.internal;

import com.google.gson.JsonIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class e_2 implements o_2 {
   private final Type type;
   private final int kind;

   public e_2(Type type, int kind) {
      this.type = type;
      this.kind = kind;
   }

   @Override
   @SuppressWarnings({"unchecked", "rawtypes"})
   public Object construct() {
      Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
      // Non-enum classes get JsonIOException here; gson checks only that the element is a Class.
      if (!(element instanceof Class) || !((Class<?>) element).isEnum()) {
         throw new JsonIOException((kind == 0 ? "Invalid EnumSet type: " : "Invalid EnumMap type: ") + type);
      }
      return kind == 0 ? EnumSet.noneOf((Class) element) : new EnumMap((Class) element);
   }
}
