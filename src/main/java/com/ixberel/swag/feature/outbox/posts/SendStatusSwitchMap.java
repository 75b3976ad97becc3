/*
 * Maps each NewMessage.SendStatus constant, through its ordinal, to a fixed case number so code
 * can switch on small ints: ERROR is 1, SENDING 2, RETRY 3 and SENT 4.
 */
package com.ixberel.swag.feature.outbox.posts;

import com.ixberel.swag.data.api.model.NewMessage;

public final class SendStatusSwitchMap {
   /**
    * Sized by values().length, so any constant not set in the static block keeps the int default
    * of 0.
    */
   public static final int[] $SwitchMap$com$ixberel$swag$data$api$model$NewMessage$SendStatus = new int[NewMessage.SendStatus.values().length];

   static {
      $SwitchMap$com$ixberel$swag$data$api$model$NewMessage$SendStatus[NewMessage.SendStatus.ERROR.ordinal()] = 1;
      $SwitchMap$com$ixberel$swag$data$api$model$NewMessage$SendStatus[NewMessage.SendStatus.SENDING.ordinal()] = 2;
      $SwitchMap$com$ixberel$swag$data$api$model$NewMessage$SendStatus[NewMessage.SendStatus.RETRY.ordinal()] = 3;
      $SwitchMap$com$ixberel$swag$data$api$model$NewMessage$SendStatus[NewMessage.SendStatus.SENT.ordinal()] = 4;
   }
}
