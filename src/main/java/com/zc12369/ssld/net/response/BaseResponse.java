/*
 * Generic envelope for server replies: numeric status code, message, typed payload and a flag
 * marking a cached result.
 */
package com.zc12369.ssld.net.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

   public int code;
   public String msg;
   public T data;
   public boolean fromCache;

   @Override
   public String toString() {
      // fromCache is left out of this text.
      return "{\n\tcode=" + code + "\n\tmsg='" + msg + '\''
         + "\n\tdata=" + data
         + "\n}";
   }
}
