/*
 * Reply with only a code and a message and no payload, convertible into a BaseResponse.
 */
package com.zc12369.ssld.net.response;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
   private static final long serialVersionUID = -147609349345966116L;
   /**
    * Stays -1 unless parsing or the caller sets a code.
    */
   public int code = -1;
   public String msg;

   public SimpleResponse() {
   }

   /**
    * Only code and msg are copied, so data stays null and fromCache stays false in the result.
    */
   public BaseResponse toBaseResponse() {
      BaseResponse baseResponse = new BaseResponse();
      baseResponse.code = code;
      baseResponse.msg = msg;
      return baseResponse;
   }
}
